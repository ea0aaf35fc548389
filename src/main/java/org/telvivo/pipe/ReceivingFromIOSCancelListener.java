/*
 * Cancel button of the receive-from-iOS screen: a FileReceiver progress of zero or more means the
 * transfer is under way, so the user must confirm; a negative value means it ended, so the
 * receiver is cancelled and the activity finishes with RESULT_OK.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.R;

final class ReceivingFromIOSCancelListener implements OnClickListener {
	final ReceivingFromIOSActivity activity;

	ReceivingFromIOSCancelListener(ReceivingFromIOSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (FileReceiver.getProgress() >= 0) {
			activity.showConfirmDialog(activity.getString(R.string.tip), activity.getString(R.string.tip_cancelReceive));
		} else {
			FileReceiver.cancel();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
