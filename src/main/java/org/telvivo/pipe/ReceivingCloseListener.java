/*
 * Ends the receiving screen from a dialog button: it closes the dialog if it is open, cancels the
 * activity's transfer task when one exists, and then finishes the activity.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class ReceivingCloseListener implements OnClickListener {
	private final SizedDialog dialog;
	final ReceivingActivity activity;

	ReceivingCloseListener(ReceivingActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
		if (activity.transferTask != null)
			activity.transferTask.cancel();
		activity.finish();
	}
}
