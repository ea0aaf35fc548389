/*
 * Confirm button of the cancel dialog: it dismisses the dialog, stops the running transfer through
 * the activity's ClientTransfer when one exists, and then finishes the activity.
 */
package org.telvivo.pipe;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class DialogConfirmListener implements View.OnClickListener{
	private final SizedDialog dialog;
	final SendingToPCActivity activity;
	
	DialogConfirmListener(SendingToPCActivity activity,SizedDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public final void onClick(View v) {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		if (activity.connector != null) {
			activity.connector.cancel();
		}
		activity.finish();
	}
}
