package org.telvivo.filehandler;

import android.content.Context;

import org.telvivo.wifi.WifiApController;

final class ChangePhoneWifiListener extends WifiApController {

	final ChangePhoneDataThread dataThread;

	ChangePhoneWifiListener(ChangePhoneDataThread dataThread,
			Context context) {
		super(context);
		this.dataThread = dataThread;
	}

	@Override
	public final void onApEnabled() {
		// Clearing enabled ends the send task's wait loop; onApStarting clears it too, so the wait
		// also ends when the first check finds the hotspot still starting.
		this.dataThread.activity.enabled = false;
	}

	@Override
	public final void onApFailed() {
		this.dataThread.activity.enabled = true;
	}

	@Override
	public final void onApStarting() {
		this.dataThread.activity.enabled = false;
	}

}
