/*
 * Cancel handler for the delete dialog that closes it without touching the record. The deleteFile
 * flag keeps its value until the next delete dialog resets it.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class TransHistoryDeleteCancelListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final SizedDialog dialog;

	TransHistoryDeleteCancelListener(TransHistoryActivity activity,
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
