/*
 * Handles the back control of the receiving screen: while the activity's cancelable flag is set it
 * asks the user to confirm the cancel, and otherwise it finishes the activity at once.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.R;

final class ReceivingBackListener implements OnClickListener {
	final ReceivingActivity activity;

	ReceivingBackListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.cancelable)
			activity.showConfirmDialog(activity.getString(R.string.tip), activity.getString(R.string.tip_cancelReceive));
		else
			activity.finish();
	}
}
