package org.telvivo.pipe;

import android.content.Context;

import org.telvivo.wifi.WifiApController;

/**
 * Brings up this phone's hotspot, whose name and password the shown QR code carries. The peer
 * joins it and connects, so nothing here waits for the outcome.
 */
class SenderStartupTask extends WifiApController {

	final Thread thread;

	SenderStartupTask(Thread thread, Context context) {
		super(context);
		this.thread = thread;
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
