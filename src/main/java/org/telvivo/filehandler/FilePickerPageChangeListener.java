/*
 * Pager listener that passes each newly selected position to FilePickerActivity.selectTab and
 * ignores scroll progress and scroll state changes.
 */
package org.telvivo.filehandler;

import android.support.v4.view.ViewPager;

/**
 * 
 * 页面切换的监听器
 */
final class FilePickerPageChangeListener implements ViewPager.OnPageChangeListener {

	final FilePickerActivity activity;

	FilePickerPageChangeListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		FilePickerActivity.selectTab(activity, position);
	}
}
