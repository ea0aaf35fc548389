/*
 * Click handler that closes the SizedDialog it was built with.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class MycardDialogDismissListener implements OnClickListener {
	private final MycardActivity activity;
	private final SizedDialog dialog;

	MycardDialogDismissListener(MycardActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The isShowing check makes a repeated click, after the dialog is already gone, do
		// nothing.
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
