/*
 * Handles the login button: hides the soft keyboard, checks the inputs with the activity's
 * validateLoginInput, and only when they pass starts a LoginTask with the trimmed username and
 * password.
 */
package org.telvivo;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final BiuActivity activity;

	LoginClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
				0);
		if (activity.validateLoginInput(activity.usernameInput,
				activity.passwordInput)) {
			String usn = activity.usernameInput.getText().toString().trim();
			String pwd = activity.passwordInput.getText().toString().trim();
			new LoginTask(this).execute(new String[] { usn, pwd });
		}
	}
}
