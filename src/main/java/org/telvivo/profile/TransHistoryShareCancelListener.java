/*
 * Cancel handler for the share dialog. It closes the dialog without adding the file to
 * SelectionStore, so the history screen stays open.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class TransHistoryShareCancelListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final SizedDialog dialog;

	TransHistoryShareCancelListener(TransHistoryActivity activity,
			SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
