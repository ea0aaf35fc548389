/*
 * Bound to the looper of the thread that constructs it, which for the activity's field is the UI
 * thread, so it changes views directly. The state and sending values it writes are what
 * handleAction, the back key and the dialogs read next.
 */
package org.telvivo.pipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

/**
 * Applies transfer events to SendingToPCActivity on the UI thread. what 1 is progress, 2 is done,
 * 4 is the receiver cancelling, 5 a connection that failed or broke off, and 10 a connect failure.
 */
final class SendingToPCHandler extends Handler {

	final SendingToPCActivity activity;

	SendingToPCHandler(SendingToPCActivity p_act) {
		this.activity = p_act;
	}

	@Override
	public final void handleMessage(Message msg) {

		// The portrait is built once, on the first message. It uses the stored portraitPath file
		// if non-empty and it decodes, otherwise the default drawable, cut to a circle of radius
		// half its width.
		if (activity.portrait == null) {
			SharedPreferences sp = activity.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			// The null default means a missing preference skips the file lookup entirely.
			String imagePath = sp.getString("portraitPath", null);
			File iconFile = null;
			if (imagePath != null)
				iconFile = new File(imagePath);

			if (iconFile != null && iconFile.exists() && iconFile.length() > 0) {
				Bitmap temp = BitmapFactory
						.decodeFile(iconFile.getPath());
				if (temp != null)
					activity.portrait = AppUtils.toCircleBitmap(
							temp, temp.getWidth() / 2);
			}
			if (activity.portrait == null) {
				Bitmap temp = BitmapFactory.decodeResource(
						activity.getResources(),
						R.drawable.default_portrait);
				// Half the width is used as the radius, so a 200 pixel wide image gives radius
				// 100.
				activity.portrait = AppUtils.toCircleBitmap(
						temp, temp.getWidth() / 2);
			}
		}

		switch (msg.what) {
		// Receiver cancelled: a gray portrait, and state 2 makes the action button close through
		// handleAction, while sending false lets back leave without a dialog.
		case 4:
			activity.resultImage.setImageBitmap(AppUtils
					.toGrayscale(activity.portrait));
			activity.infoText.setText(activity
					.getString(R.string.tip_receiverCancelled));
			activity.progressText.setVisibility(View.INVISIBLE);
			activity.actionButton.setText(activity.getString(R.string.close));
			activity.state = 2;

			activity.progressBar_small.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.sending = false;
			break;

		// Failure: state 3 turns the action button into a retry through handleAction. Unlike case
		// 4, the large progress view is left as it was.
		case 5:
			activity.resultImage.setImageBitmap(AppUtils
					.toGrayscale(activity.portrait));
			activity.progressText.setVisibility(View.INVISIBLE);
			activity.infoText.setText(activity.getString(R.string.tip_connectFailed));
			activity.actionButton
					.setText(activity.getString(R.string.try_again));
			activity.state = 3;
			activity.progressBar_small.setVisibility(View.INVISIBLE);
			activity.sending = false;
			break;
		// Done: shows the full-color portrait, and progress is forced to 100 since progress
		// messages from PcSendTask stop at 99.
		case 2:
			activity.resultImage.setImageBitmap(activity.portrait);
			activity.infoText.setText(activity.getString(R.string.tip_sendComplete));
			activity.progressText.setVisibility(View.INVISIBLE);
			activity.actionButton.setText(activity.getString(R.string.close));
			activity.state = 2;
			activity.progressBar.setProgress(100);
			activity.progressBar_small.setVisibility(View.INVISIBLE);
			activity.sending = false;
			break;
		// arg1 is the percent and arg2 the seconds, so 42 and 7 show 42 % and 7s. The first such
		// message swaps the spinner for the portrait, and every one sets sending true again.
		case 1: {
			activity.progressText.setText(msg.arg1 + " %");
			activity.infoText.setText(activity.getString(R.string.tip_sending));
			activity.progressBar.setProgress(msg.arg1);
			activity.sendTime.setText(msg.arg2 + "s");
			if (activity.progressBar_small.getVisibility() == View.VISIBLE) {
				activity.progressBar_small.setVisibility(View.INVISIBLE);
				activity.resultImage.setImageBitmap(activity.portrait);
				activity.actionButton.setText(activity.getString(R.string.cancel));
				activity.state = 1;
			}
			activity.sending = true;
		}
			break;
		// Shows the same display as case 5, reached through what 10.
		case 10: {
			activity.resultImage.setImageBitmap(AppUtils
					.toGrayscale(activity.portrait));
			activity.infoText.setText(activity.getString(R.string.tip_connectFailed));
			activity.progressText.setVisibility(View.INVISIBLE);
			activity.actionButton
					.setText(activity.getString(R.string.try_again));
			activity.state = 3;
			activity.progressBar_small.setVisibility(View.INVISIBLE);
			activity.sending = false;
		}
			break;
		}
	}
}
