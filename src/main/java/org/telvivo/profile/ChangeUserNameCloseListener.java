/*
 * Click handler that finishes the ChangeUserNameActivity it was given, so the screen closes with
 * whatever result it already holds.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class ChangeUserNameCloseListener implements OnClickListener {
	private final ChangeUserNameActivity activity;

	ChangeUserNameCloseListener(ChangeUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
