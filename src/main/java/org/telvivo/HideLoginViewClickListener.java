/*
 * Hides the activity's login view with its send-down animation, but only while that view is
 * visible; otherwise a click does nothing.
 */
package org.telvivo;

import android.view.View;

final class HideLoginViewClickListener implements View.OnClickListener {
	final BiuActivity activity;

	HideLoginViewClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		if (activity.loginView.getVisibility() == View.VISIBLE) {
			activity.loginView.startAnimation(activity.sendDownAnimation);
			activity.loginView.setVisibility(View.GONE);
		}
	}
}
