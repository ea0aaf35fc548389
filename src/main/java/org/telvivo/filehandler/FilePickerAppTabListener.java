/*
 * Click listener that switches the FilePickerActivity to page 3 through its static showPage.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 3号页签监听器
 */
final class FilePickerAppTabListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerAppTabListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FilePickerActivity.showPage(activity, 3);
	}

}
