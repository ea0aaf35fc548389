/*
 * Closes the given dialog on click. The isShowing check first makes a click after the dialog has
 * already gone do nothing.
 */
package org.telvivo.profile;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class DismissDialogListener implements View.OnClickListener {
	private final SizedDialog dialog;
	final InboxActivity activity;

	DismissDialogListener(final InboxActivity activity, final SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
