/*
 * Click listener that switches the FilePickerActivity to page 0 through its static showPage.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 0号页签监听器
 */
final class FilePickerImageTabListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerImageTabListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FilePickerActivity.showPage(activity, 0);
	}

}
