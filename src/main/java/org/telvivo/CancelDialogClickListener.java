package org.telvivo;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class CancelDialogClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;

	CancelDialogClickListener(BiuActivity b, SizedDialog dialog) {
		this.activity = b;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
