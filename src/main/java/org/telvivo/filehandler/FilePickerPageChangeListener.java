package org.telvivo.filehandler;

import android.support.v4.view.bl;

/**
 * 
 * 页面切换的监听器
 */
final class FilePickerPageChangeListener implements bl {

	final FilePickerActivity activity;

	FilePickerPageChangeListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void b(final int state) {
	}

	@Override
	public final void a(final int position, final float offset) {
	}

	@Override
	public final void a(final int position) {
		// Only this callback is forwarded; the other two do nothing.
		FilePickerActivity.onPageChanged(activity, position);
	}
}
