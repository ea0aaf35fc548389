/*
 * Submit handler for the card form that reads the trimmed name, phone and email from
 * MycardActivity's fields and opens the share dialog only when name and phone are non-empty.
 * Otherwise it shows a short centered toast asking for the missing info.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import org.telvivo.R;

final class MycardSubmitListener implements OnClickListener {
	private final MycardActivity activity;

	MycardSubmitListener(MycardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String username = activity.nameEdit.getText().toString().trim();
		String phone = activity.phoneEdit.getText().toString().trim();
		String email = activity.emailEdit.getText().toString().trim();
		// Email may be empty, and a name made only of spaces counts as empty because of trim().
		if (username.length() > 0 && phone.length() > 0) {
			MycardActivity.showShareDialog(activity, username, phone, email);
		} else {
			Toast toast = Toast.makeText(v.getContext(),
					activity.getString(R.string.tip_pleaseCompleteInfo),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
