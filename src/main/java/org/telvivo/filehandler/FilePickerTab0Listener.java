package org.telvivo.filehandler;

import android.view.View;

/**
 * 0号页签监听器
 */
final class FilePickerTab0Listener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerTab0Listener(final FilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Tab 0 here must match page 0 of the four-page adapter.
		FilePickerActivity.showPage(activity, 0);
	}

}
