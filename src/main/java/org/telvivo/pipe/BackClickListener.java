/*
 * Handles the title bar back button: while the activity's sending flag is set it shows the cancel
 * confirmation dialog, otherwise it finishes the activity.
 */
package org.telvivo.pipe;

import android.view.View;

import org.telvivo.R;

final class BackClickListener implements View.OnClickListener {
	final SendingToPCActivity activity;

	BackClickListener(SendingToPCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		if (activity.sending) {
			activity.showDialog(activity.getString(R.string.tip),
					activity.getString(R.string.tip_cancelSend));
		} else {
			activity.finish();
		}
	}
}
