/*
 * Click listener that switches the FilePickerActivity to page 2 through its static showPage.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 2号页签监听器
 */
final class FilePickerAudioTabListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerAudioTabListener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FilePickerActivity.showPage(activity, 2);

	}

}
