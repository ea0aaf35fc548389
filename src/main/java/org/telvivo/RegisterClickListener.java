/*
 * Opens the registration screen under request code 33, building the intent from the clicked view's
 * context.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.login.RegisterActivity;

final class RegisterClickListener implements View.OnClickListener {
	final BiuActivity activity;

	RegisterClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), RegisterActivity.class);
		activity.startActivityForResult(intent, 33);
	}
}
