/*
 * Closes the given dialog when it is still showing and does nothing else, so the activity and any
 * running transfer carry on as before.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class ReceivingDismissListener implements OnClickListener {
	private final SizedDialog dialog;
	final ReceivingActivity activity;

	ReceivingDismissListener(ReceivingActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
