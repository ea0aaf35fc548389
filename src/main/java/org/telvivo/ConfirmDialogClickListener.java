package org.telvivo;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String message;

	ConfirmDialogClickListener(BiuActivity b, SizedDialog d, String m) {
		activity = b;
		dialog = d;
		message = m;
	}

	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		activity.openWebPage(message);
	}
}
