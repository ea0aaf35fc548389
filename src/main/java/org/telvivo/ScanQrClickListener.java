/*
 * Click handler that closes the dialog, records the given parameter map through SelectionStore,
 * then opens QRScanActivity for a result with mode SENDING and type 2.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.telvivo.filehandler.SelectionStore;
import org.telvivo.qrutil.QRScanActivity;
import org.telvivo.util.SizedDialog;

final class ScanQrClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final Map params;
	ScanQrClickListener(BiuActivity activity, SizedDialog dialog,
			Map params) {
		this.activity = activity;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		// The selection is stored before the scan screen is started, so it is already in place
		// when that screen or the result handler runs.
		SelectionStore.addSelectedItem(this.params, true);
		Intent intent = new Intent(activity, QRScanActivity.class);
		intent.putExtra("mode", "SENDING");
		intent.putExtra("type", 2);
		// The result comes back to the activity's onActivityResult under request code 26.
		activity.startActivityForResult(intent, 26);
	}
}
