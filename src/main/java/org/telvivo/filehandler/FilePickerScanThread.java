package org.telvivo.filehandler;

import android.content.Context;

final class FilePickerScanThread extends Thread {

	final FilePickerActivity activity;
	private final Context context;

	FilePickerScanThread(final FilePickerActivity activity,
			final Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {

		// Scanning runs on this worker thread so the UI thread is not held up.
		new FilePickerScanTask(this, context).scan();

	}

}
