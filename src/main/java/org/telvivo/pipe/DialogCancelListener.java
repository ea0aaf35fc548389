/*
 * Cancel button of the confirmation dialog: it only dismisses the dialog if it is still showing,
 * so the transfer and the activity both carry on.
 */
package org.telvivo.pipe;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class DialogCancelListener implements View.OnClickListener {
	private final SizedDialog dialog;
	final SendingToPCActivity activity;

	DialogCancelListener(SendingToPCActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

}
