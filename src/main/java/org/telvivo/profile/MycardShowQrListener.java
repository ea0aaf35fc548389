package org.telvivo.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.SizedDialog;

final class MycardShowQrListener implements OnClickListener {
	private final String name;
	private final String phone;
	private final SizedDialog dialog;
	private final CheckBox checkBox;
	private final MycardActivity activity;

	MycardShowQrListener(MycardActivity activity, String name,
			String phone, SizedDialog dialog, CheckBox checkBox) {
		this.activity = activity;
		this.name = name;
		this.phone = phone;
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		// If the name or phone is null the click does nothing and the dialog stays open.
		if (name != null && phone != null) {
			if (dialog.isShowing()){
				dialog.dismiss();
			}
			Intent intent;
			// When the box is checked, the dialog is closed and no QR screen opens.
			if (!checkBox.isChecked()) {
				// The result is "21@1@@@@@@@0@A@B": nine fixed fields separated by "@", with
				// the name and phone as the last two.
				String data = "21@" + "1" + "@" + "@" + "@" + "@" + "@" + "@" + "@" + "0" + "@" + name + "@" + phone;
				intent = new Intent(activity, QRShowActivity.class);
				intent.putExtra("data", data);
				activity.startActivity(intent);
			}
		}
	}
}
