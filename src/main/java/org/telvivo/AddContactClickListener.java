package org.telvivo;

import android.view.View;
import android.widget.Toast;

import org.telvivo.util.SizedDialog;

final class AddContactClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String phone;
	private final String email;
	AddContactClickListener(BiuActivity activity, String phone,
			String email, SizedDialog dialog) {
		this.activity = activity;
		this.phone = phone;
		this.email = email;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.hasContact(this.phone)) {
			activity.addContact(this.email, this.phone);
		} else {
			Toast toast = Toast.makeText(
					AddContactClickListener.this.activity
							.getApplicationContext(),
					AddContactClickListener.this.activity.getString(R.string.tip_phoneExist),
					0);
			toast.setGravity(17, 0, 0);
			toast.show();
		}
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
