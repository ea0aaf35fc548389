/*
 * Cancel button of the sending screen: while FileSender reports progress of zero or more the user
 * is asked to confirm; once it is negative the sender is cancelled and the activity finishes with
 * RESULT_OK.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.R;

final class SendingCancelListener implements OnClickListener {
	final SendingActivity activity;

	SendingCancelListener(SendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (FileSender.getProgress() >= 0)
			activity.showConfirmDialog(activity.getString(R.string.tip), activity.getString(R.string.tip_cancelSend));
		else {
			FileSender.cancel();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
