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
		// Clearing enabled ends the send task's wait loop; a timeout clears it too, so a failed
		// start also releases the wait.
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
