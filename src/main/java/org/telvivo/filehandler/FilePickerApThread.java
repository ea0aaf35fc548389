package org.telvivo.filehandler;

import android.content.Context;

final class FilePickerApThread extends Thread {

	final FilePickerActivity activity;
	private final Context context;

	FilePickerApThread(final FilePickerActivity activity,
			final Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {

		// The hotspot is set up on this worker thread so the UI thread is not held up.
		new FilePickerApController(this, context).startAp();

	}

}
