/*
 * Click listener that closes the owning FilePickerActivity by calling finish on it.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 关闭按钮
 */
final class FilePickerCloseListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerCloseListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
