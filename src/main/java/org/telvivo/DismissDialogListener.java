/*
 * Click handler whose only effect is closing the given dialog if it is on screen; the activity
 * reference is kept but not read here.
 */
package org.telvivo;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class DismissDialogListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	DismissDialogListener(BiuActivity activity,
			SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
