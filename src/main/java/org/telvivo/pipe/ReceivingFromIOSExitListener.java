/*
 * Confirmed exit from the receive-from-iOS screen: closes the dialog if open, cancels
 * FileReceiver, sets RESULT_OK and finishes, with the dialog gone before the activity ends.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

final class ReceivingFromIOSExitListener implements OnClickListener {
	private final SizedDialog dialog;
	final ReceivingFromIOSActivity activity;

	ReceivingFromIOSExitListener(ReceivingFromIOSActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
		FileReceiver.cancel();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
