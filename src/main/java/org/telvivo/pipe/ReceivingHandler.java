/*
 * Applies receive events to the receiving screen on the handler's looper, choosing the update by
 * message code. Code 1 is progress, 2 completion and 3 a status report. Codes 11 and 12 are the
 * two import progress kinds, and 99 is a failed connection. Besides the views, each branch writes
 * the activity's state, read by RetryClickListener, and the cancelable flag, read by
 * ReceivingBackListener; cancelable becomes true only on code 1. Unknown codes change nothing.
 */
package org.telvivo.pipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class ReceivingHandler extends Handler {
	final ReceivingActivity activity;

	ReceivingHandler(ReceivingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Loaded once, on the first message of any code, so each branch can show it.
		if (activity.avatar == null)
			activity.avatar = ReceivingActivity.loadPortrait(activity);

		switch (msg.what) {
			case 1:
				// For arg1 42 and arg2 7 the hint reads "42%" and the timer "7s".
				activity.hintText.setText(new StringBuilder(String.valueOf(msg.arg1)).append("%").toString());
				activity.stateInfo.setText(activity.getString(R.string.tip_receiving));
				activity.progressView.setProgress(msg.arg1);
				activity.receiveTime.setText(new StringBuilder(String.valueOf(msg.arg2)).append("s").toString());
				// The spinner is still showing only on the first progress message, so the switch
				// to state 1 happens once.
				if (View.VISIBLE == activity.progressBar.getVisibility()) {
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.resultImage.setImageBitmap(activity.avatar);
					activity.cancelButton.setText(activity.getString(R.string.cancel));
					activity.state = 1;
				}
				// Set on every progress message, so back presses during receiving ask for
				// confirmation instead of finishing.
				activity.cancelable = true;
				break;
			case 3:
				// A status whose arg1 is 3 or 4 only reveals the image or app button and keeps the
				// current state; any other arg1 ends the transfer and shows the status text from
				// msg.obj.
				if (msg.arg1 == 3) {
					activity.imageButton.setVisibility(View.VISIBLE);
				} else if (msg.arg1 == 4) {
					activity.appButton.setVisibility(View.VISIBLE);
				} else {
					activity.hintText.setVisibility(View.INVISIBLE);
					activity.stateInfo.setText((String) msg.obj);
					activity.cancelButton.setVisibility(View.VISIBLE);
					activity.cancelButton.setText(activity.getString(R.string.close));
					activity.state = 3;
					activity.progressView.setProgress(0);
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.cancelable = false;
					// arg1 0 or 1 greys the avatar; arg1 2 shows it in colour with a full bar; any
					// other value leaves the avatar as it was and the bar at 0.
					if (msg.arg1 == 0) {
						activity.resultImage.setImageBitmap(AppUtils.toGrayscale(activity.avatar));
					} else if (msg.arg1 == 1) {
						activity.resultImage.setImageBitmap(AppUtils.toGrayscale(activity.avatar));
					} else if (msg.arg1 == 2) {
						activity.resultImage.setImageBitmap(activity.avatar);
						activity.progressView.setProgress(100);
					}
				}
				break;
			case 2:
				activity.resultImage.setImageBitmap(activity.avatar);
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.stateInfo.setText(activity.getString(R.string.tip_receiveComplete));
				activity.cancelButton.setText(activity.getString(R.string.open));
				// Completion records state 2 and clears cancelable, so a back press now finishes
				// directly.
				activity.state = 2;
				activity.progressView.setProgress(100);
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.cancelable = false;
				break;
			case 99:
				activity.resultImage.setImageBitmap(AppUtils.toGrayscale(activity.avatar));
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.stateInfo.setText(activity.getString(R.string.tip_connectFailed));
				activity.cancelButton.setText(activity.getString(R.string.try_again));
				// A failed connection records state 4, which the retry listener hands to
				// handleState when the button is pressed.
				activity.state = 4;
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.cancelable = false;
				break;
			case 11:
				// Import progress shows a fixed status text, hides the cancel button and clears
				// cancelable; at 100 the contact button appears.
				activity.hintText.setVisibility(View.VISIBLE);
				activity.hintText.setText(new StringBuilder(String.valueOf(msg.arg1)).append("%").toString());
				activity.stateInfo.setText("联系人导入中…");
				activity.progressView.setProgress(msg.arg1);
				activity.receiveTime.setText(new StringBuilder(String.valueOf(msg.arg2)).append("s").toString());
				activity.cancelButton.setVisibility(View.INVISIBLE);
				activity.cancelable = false;
				if (100 == msg.arg1)
					activity.contactButton.setVisibility(View.VISIBLE);
				break;
			case 12:
				// Same as code 11 for the second import kind, revealing the SMS button at 100.
				activity.hintText.setVisibility(View.VISIBLE);
				activity.hintText.setText(new StringBuilder(String.valueOf(msg.arg1)).append("%").toString());
				activity.stateInfo.setText("短消息导入中…");
				activity.progressView.setProgress(msg.arg1);
				activity.receiveTime.setText(new StringBuilder(String.valueOf(msg.arg2)).append("s").toString());
				activity.cancelButton.setVisibility(View.INVISIBLE);
				activity.cancelable = false;
				if (100 == msg.arg1)
					activity.smsButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
}
