/*
 * Click handler that dismisses its dialog if it is still showing, then has the activity open the
 * page string it was built with.
 */
package org.telvivo;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String page;

	ConfirmDialogClickListener(BiuActivity b, SizedDialog d, String page) {
		activity = b;
		dialog = d;
		this.page = page;
	}

	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		activity.openWebPage(page);
	}
}
