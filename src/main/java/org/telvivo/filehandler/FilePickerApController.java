package org.telvivo.filehandler;

import android.content.Context;

import org.telvivo.wifi.WifiApController;

/**
 * Brings the hotspot up while files are picked. The caller checks the hotspot itself once the
 * picker returns, so the callbacks have nothing to do.
 */
final class FilePickerApController extends WifiApController {

	final FilePickerApThread apThread;

	FilePickerApController(FilePickerApThread apThread, Context context) {
		super(context);
		this.apThread = apThread;
	}

	final void startAp() {
		setupAp();
	}

	@Override
	public final void onApEnabled() {
	}

	@Override
	public final void onApFailed() {
	}

	@Override
	public final void onApStarting() {
	}

}
