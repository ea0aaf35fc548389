/*
 * Background thread that checks FileReceiver every 500 ms until the activity's transferDone flag
 * is set, then reports the outcome to the handler. A result of -1 sends code 2 after an optional
 * sound, -2 sends code 3 and -3 sends code 4; another negative value ends polling with no message.
 */
package org.telvivo.pipe;

import android.content.Context;
import android.content.SharedPreferences;

import org.telvivo.BiuApplication;

final class ReceivingFromIOSPoller extends Thread {
	final ReceivingFromIOSActivity activity;

	ReceivingFromIOSPoller(ReceivingFromIOSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (!activity.transferDone) {
			// a negative value marks the end of the transfer
			if (FileReceiver.getProgress() < 0) {
				// Setting the flag first makes this the last pass, so the outcome is reported
				// once.
				activity.transferDone = true;
				int result = FileReceiver.getProgress();
				if (result == -1) {
					SharedPreferences pref = activity.getSharedPreferences(
							"setting", Context.MODE_PRIVATE);
					if (pref.getBoolean("sound", true))
						BiuApplication.soundPool.play(
								(BiuApplication.soundIds.get(1)), 1.0F, 1.0F, 0,
								0, 1.0F);
					activity.handler.sendEmptyMessage(2);
				} else if (result == -2)
					activity.handler.sendEmptyMessage(3);
				else if (result == -3)
					activity.handler.sendEmptyMessage(4);
			}
			try {
				// Interrupts are ignored, so only transferDone stops the loop.
				Thread.sleep(500L);
			} catch (InterruptedException exp) {
				// Do nothing
			}
		}
	}
}
