/*
 * Applies transfer messages to SendingActivity views on the given looper: 1 shows progress, 2
 * completion and 4 the receiver cancelling, while any other what value only loads the avatar.
 */
package org.telvivo.pipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class SendingHandler extends Handler {
	final SendingActivity activity;

	SendingHandler(SendingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The avatar is loaded once, on the first message of any kind, and reused afterwards,
		// shown in gray for case 4.
		if (activity.avatar == null)
			activity.avatar = SendingActivity.loadPortrait(activity);

		switch (msg.what) {
			case 1:
				// arg1 is the percent and arg2 the seconds, so 42 and 7 show 42% and 7s.
				activity.hintText.setText(new StringBuilder(String.valueOf(msg.arg1)).append("%").toString());
				activity.stateInfo.setText(activity.getString(R.string.tip_sending));
				activity.progressView.setProgress(msg.arg1);
				activity.sendTime.setText(new StringBuilder(String.valueOf(msg.arg2)).append("s").toString());
				// The spinner is hidden on the first progress message, so state 1 is set once.
				if (View.VISIBLE == activity.progressBar.getVisibility()) {
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.resultImage.setImageBitmap(activity.avatar);
					activity.cancelButton.setText(activity.getString(R.string.cancel));
					activity.state = 1;
				}
				break;
			case 2:
				activity.resultImage.setImageBitmap(activity.avatar);
				activity.stateInfo.setText(activity.getString(R.string.tip_sendComplete));
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.cancelButton.setText(activity.getString(R.string.close));
				// Both completion and cancellation set state 2 and relabel the button to close.
				activity.state = 2;
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.progressView.setProgress(100);
				break;
			case 4:
				activity.resultImage.setImageBitmap(AppUtils.toGrayscale(activity.avatar));
				activity.stateInfo.setText(activity.getString(R.string.tip_receiverCancelled));
				activity.hintText.setVisibility(View.INVISIBLE);
				activity.cancelButton.setText(activity.getString(R.string.close));
				activity.state = 2;
				activity.progressBar.setVisibility(View.INVISIBLE);
				// As the last case it needs no break; unlike case 2, it hides the progress view
				// instead of filling it.
				activity.progressView.setVisibility(View.INVISIBLE);
		}
	}
}
