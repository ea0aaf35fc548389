/*
 * Opens the inbox screen under request code 20, so its result comes back to the activity's
 * onActivityResult.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.profile.InboxActivity;

final class InboxClickListener implements View.OnClickListener {
	final BiuActivity activity;

	InboxClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, InboxActivity.class);
		activity.startActivityForResult(intent, 20);
	}
}
