/*
 * Handles a tap in a contact dialog. It adds the name and phone to the activity's contacts unless
 * that phone is already present, in which case a short centered toast says so. The dialog closes
 * in both cases.
 */
package org.telvivo;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.telvivo.util.SizedDialog;

final class AddContactClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;
	private final String phone;
	private final String name;
	AddContactClickListener(BiuActivity activity, String phone,
			String name, SizedDialog dialog) {
		this.activity = activity;
		this.phone = phone;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The duplicate check is by phone only, so a known name with a new phone is still added.
		if (!activity.hasContact(this.phone)) {
			activity.addContact(this.name, this.phone);
		} else {
			Toast toast = Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.tip_phoneExist),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
