/*
 * Closes the given dialog if it is showing and leaves the sending activity and FileSender
 * untouched, so sending continues.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class SendingDismissListener implements OnClickListener {
	private final SizedDialog dialog;
	final SendingActivity activity;

	SendingDismissListener(SendingActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
