/*
 * Applies transfer events to the receive-from-iOS screen on the handler's looper, using the
 * message code as the event. Code 1 shows the percentage and elapsed seconds, code 2 shows
 * completion, and code 4 shows that the sender cancelled, with a grey avatar. Any other code
 * changes nothing beyond loading the avatar. Each handled branch records the activity's state,
 * which ReceivingFromIOSRetryListener later passes to handleState.
 */
package org.telvivo.pipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class ReceivingFromIOSHandler extends Handler {
	final ReceivingFromIOSActivity activity;

	ReceivingFromIOSHandler(ReceivingFromIOSActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The avatar is loaded once, on the first message of any code, so every branch below can
		// draw it.
		if (activity.avatar == null)
			activity.avatar = ReceivingFromIOSActivity
					.loadPortrait(activity);

		switch (msg.what) {
			case 1:
				// For arg1 42 and arg2 7 the hint reads "42 %" and the timer "7s".
				activity.hintText.setText(new StringBuilder(String.valueOf(msg.arg1)).append(" %").toString());
				activity.stateInfo.setText(activity.getString(R.string.tip_receiving));
				activity.progressView.setProgress(msg.arg1);
				activity.receiveTime.setText(new StringBuilder(String.valueOf(msg.arg2)).append("s").toString());
				// The spinner shows until the first progress message, so state 1 is set on it only.
				if (View.VISIBLE == activity.progressBar.getVisibility()) {
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.resultImage.setImageBitmap(activity.avatar);
					activity.cancelButton.setText(activity.getString(R.string.cancel));
					activity.state = 1;
				}
				break;
			case 2:
				activity.resultImage.setImageBitmap(activity.avatar);
				activity.stateInfo.setText(activity.getString(R.string.tip_receiveComplete));
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.cancelButton.setText(activity.getString(R.string.open));
				// State 2 turns the button into an open action, and the bar is set to 100 whatever
				// the last reported value was.
				activity.state = 2;
				activity.progressView.setProgress(100);
				activity.progressBar.setVisibility(View.INVISIBLE);
				break;
			case 4:
				activity.resultImage.setImageBitmap(AppUtils.toGrayscale(activity.avatar));
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.stateInfo.setText(activity.getString(R.string.tip_senderCancelled));
				activity.cancelButton.setText(activity.getString(R.string.close));
				// A sender cancel records state 3 and hides both the spinner and the progress
				// view.
				activity.state = 3;
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.progressView.setVisibility(View.INVISIBLE);
		}
	}
}
