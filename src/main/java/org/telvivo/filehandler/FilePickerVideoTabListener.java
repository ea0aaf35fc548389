/*
 * Click listener that switches the FilePickerActivity to page 1 through its static showPage.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 1号页签监听器
 */
final class FilePickerVideoTabListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerVideoTabListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FilePickerActivity.showPage(activity, 1);

	}

}
