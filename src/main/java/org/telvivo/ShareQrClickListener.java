package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.SizedDialog;

final class ShareQrClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String name;
	private final String email;
	ShareQrClickListener(BiuActivity activity,
			String name, String email, SizedDialog dialog) {
		this.activity = activity;
		this.name = name;
		this.email = email;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.name != null) {
			if (this.email != null) {
				if (this.dialog.isShowing())
					this.dialog.dismiss();
				String str = "21@1@@@@@@@0@" + this.name + "@" + this.email;
				Intent intent = new Intent(activity, QRShowActivity.class);
				intent.putExtra("data", str);
				activity.startActivityForResult(intent, 25);
			}
		}
	}
}
