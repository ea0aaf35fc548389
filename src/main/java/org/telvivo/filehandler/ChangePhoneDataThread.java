/*
 * Worker thread whose run starts hotspot setup through a ChangePhoneWifiListener, which reaches
 * the activity through this thread's activity field.
 */
package org.telvivo.filehandler;

import android.content.Context;

final class ChangePhoneDataThread extends Thread {

	final ChangePhoneActivity activity;
	private final Context context;

	ChangePhoneDataThread(ChangePhoneActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {

		new ChangePhoneWifiListener(this, context).setupAp();
	}

}
