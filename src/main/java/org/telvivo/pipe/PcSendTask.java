/*
 * Turns ClientTransfer callbacks into messages for the activity's handler, which applies them on
 * the UI thread: 5 for a failed connection, 1 for progress, 2 for success and 4 for failure.
 */
package org.telvivo.pipe;

import android.content.Context;
import android.os.Message;

import org.telvivo.BiuApplication;

final class PcSendTask extends ClientTransfer {

	final SendingToPCActivity activity;

	PcSendTask(SendingToPCActivity activity, Context context, int fileCount,
			long totalSize, int type) {
		super(context, fileCount, totalSize, type);
		this.activity = activity;
	}

	@Override
	public final void onConnectFailed() {
		activity.handler
				.sendEmptyMessage(5);
	}

	@Override
	public final void onProgress(int percent, int time) {
		// Progress is capped at 99 and 0 is dropped, so 100 appears only through the success
		// message; a callback of 100 is shown as 99.
		if (percent > 99) {
			percent = 99;
		}

		if (percent != 100 && percent != 0) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = percent;
			msg.arg2 = time;
			activity.handler.sendMessage(msg);
		}

	}

	@Override
	public final void onSuccess() {
		if (activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean("sound", true)) {
			BiuApplication.soundPool.play(
					BiuApplication.soundIds.get(1),
					1, 1, 0, 0, 1);
		}

		activity.handler
				.sendEmptyMessage(2);
	}

	@Override
	public final void onFailure() {
		activity.handler
				.sendEmptyMessage(4);
	}

}
