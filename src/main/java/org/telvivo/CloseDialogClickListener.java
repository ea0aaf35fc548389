package org.telvivo;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class CloseDialogClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;

	CloseDialogClickListener(BiuActivity b, SizedDialog d) {
		activity = b;
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
