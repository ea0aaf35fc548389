/*
 * Turns FileReceiveTask callbacks into Message objects posted to the receiving activity's handler,
 * so screen updates run on the handler's looper. Receive progress becomes code 1, and reaching 100
 * becomes completion code 2 with an optional sound. The other two progress kinds become codes 11
 * and 12, and status reports become code 3 carrying the content type and text. The mode given at
 * construction changes only how 100 percent is reported.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import org.telvivo.BiuApplication;

final class ReceivingCallback extends FileReceiveTask {
	final ReceivingActivity receivingActivity;
	/**
	 * Mode passed by the creator; only the value 3 is tested, in onProgress.
	 */
	private final int transferType;

	ReceivingCallback(ReceivingActivity activity, Activity context, int content,
			long size, int connType, int mode) {
		super(context, content, size, connType);
		this.receivingActivity = activity;
		this.transferType = mode;
	}

	@Override
	public final void onProgress(int what, int progress, int time) {
		if (1 == what) {
			if (progress == 100) {
				// in mode 3, 100% is reported as plain progress instead of completion
				if (transferType == 3) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					msg.arg2 = time;
					receivingActivity.handler.sendMessage(msg);
				} else {
					// The completion sound plays only when the "sound" setting is true, and a
					// missing setting counts as true.
					SharedPreferences pref = receivingActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
					if (pref.getBoolean("sound", true))
						BiuApplication.soundPool.play(
								(BiuApplication.soundIds.get(1)), 1.0F, 1.0F, 0,
								0, 1.0F);
					receivingActivity.handler.sendEmptyMessage(2);
				}
			} else if (progress != 0) {
				// A progress of 0 is dropped, so the screen keeps its spinner until real progress
				// arrives; for example what 1, progress 42, time 7 posts code 1 with arg1 42 and
				// arg2 7.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = progress;
				msg.arg2 = time;
				receivingActivity.handler.sendMessage(msg);
			}
		} else if (2 == what) {
			Message msg = new Message();
			msg.what = 11;
			msg.arg1 = progress;
			msg.arg2 = time;
			receivingActivity.handler.sendMessage(msg);
		} else if (3 == what) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = progress;
			msg.arg2 = time;
			receivingActivity.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onStatus(int contentType, String status) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = contentType;
		msg.obj = status;
		receivingActivity.handler.sendMessage(msg);
	}
}
