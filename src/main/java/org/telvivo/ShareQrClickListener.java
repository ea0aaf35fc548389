/*
 * Click handler that, when both name and phone are set, closes the dialog and opens QRShowActivity
 * to display a payload built from them; if either is null the tap does nothing and the dialog
 * stays open.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.SizedDialog;

final class ShareQrClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String name;
	private final String phone;
	ShareQrClickListener(BiuActivity activity,
			String name, String phone, SizedDialog dialog) {
		this.activity = activity;
		this.name = name;
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.name != null) {
			if (this.phone != null) {
				if (this.dialog.isShowing())
					this.dialog.dismiss();
				// The fields are joined with "@" after a fixed prefix, e.g. name "Ann" and phone
				// "555" give "21@1@@@@@@@0@Ann@555"; an "@" inside the name adds one more
				// separator.
				String qrContent = "21@1@@@@@@@0@" + this.name + "@" + this.phone;
				Intent intent = new Intent(activity, QRShowActivity.class);
				intent.putExtra("data", qrContent);
				// Request code 25 identifies this launch in the activity's onActivityResult.
				activity.startActivityForResult(intent, 25);
			}
		}
	}
}
