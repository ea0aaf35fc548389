package org.telvivo.filehandler;

import android.support.v4.view.aa;
import android.view.View;
import android.view.ViewGroup;

final class FilePickerPagerAdapter extends aa {

	final FilePickerActivity activity;

	FilePickerPagerAdapter(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int a() {
		// Fixed at four, one page for each tab type index 0 to 3.
		return 4;
	}

	@Override
	public final Object a(final ViewGroup container,
			final int position) {

		// Keeps the container that most recently built a page.
		activity.pagerContainer = container;
		// 读取相册表（触发其静态初始化）
		final Object album = FilePickerPage.albumMap;
		// The position maps through tabTypeAt to a page category, and the category picks the list
		// adapter.
		View viewPage = new FilePickerPage(activity,
				FilePickerActivity.tabTypeAt(position)).getView();
		container.addView(viewPage);
		return viewPage;
	}

	@Override
	public final void a(final ViewGroup container,
			final Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean a(final View view, final Object object) {
		// A page object is its own view, so identity comparison is enough.
		return view == object;
	}
}
