/*
 * Runs WifiApController callbacks on the handler's looper for ApMonitor's codes: 1 for enabled, 2
 * for starting, 3 for failed; other codes are ignored.
 */
package org.telvivo.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ApHandler extends Handler {

	final WifiApController owner;

	ApHandler(WifiApController controller, Looper looper) {
		super(looper);
		owner = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.onApEnabled();
			break;
		case 3:
			WifiApController.getWifiApState(owner.context);
			owner.onApFailed();
			break;
		case 2:
			owner.onApStarting();
		default:
			break;
		}
	}
}
