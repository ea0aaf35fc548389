/*
 * Click handler that passes its stored MyInfoActivity to the static
 * MyInfoActivity.showLogoutDialog on every tap.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class MyInfoDialogListener implements OnClickListener {
	private final MyInfoActivity activity;

	MyInfoDialogListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Asks for confirmation before logging out.
		MyInfoActivity.showLogoutDialog(activity);
	}
}
