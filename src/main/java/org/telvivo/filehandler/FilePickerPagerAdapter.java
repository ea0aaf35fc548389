/*
 * Supplies the picker's four pages. instantiateItem builds a new FilePickerPage for the category
 * that pageForCategory gives for the position, adds its view to the container and returns that
 * view as the page key. isViewFromObject matches the key by identity, and destroyItem removes it
 * from the container.
 */
package org.telvivo.filehandler;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FilePickerPagerAdapter extends PagerAdapter {

	final FilePickerActivity activity;

	FilePickerPagerAdapter(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The pager always shows exactly four pages.
		return 4;
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {

		// The container is stored on the activity each time a page is created.
		activity.pagerContainer = container;
		// 读取相册表（触发其静态初始化）
		final Object album = FilePickerPage.albumMap;
		// The position maps through pageForCategory to a page category, and the category picks
		// the list adapter.
		View viewPage = new FilePickerPage(activity,
				FilePickerActivity.pageForCategory(position)).getView();
		container.addView(viewPage);
		return viewPage;
	}

	@Override
	public final void destroyItem(final ViewGroup container,
			final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}
