/*
 * When nobody is logged in, a tap toggles the login panel: a GONE panel slides up into view, and
 * any other state slides it down and hides it. A logged-in user instead gets the profile screen
 * under request code 21.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.profile.MyInfoActivity;

final class UserInfoClickListener implements View.OnClickListener {
	final BiuActivity activity;

	UserInfoClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		if (!BiuApplication.loggedIn) {
			if (activity.loginView.getVisibility() == View.GONE) {
				activity.loginView.startAnimation(activity.sendUpAnimation);
				activity.loginView.setVisibility(View.VISIBLE);
			} else {
				activity.loginView.startAnimation(activity.sendDownAnimation);
				activity.loginView.setVisibility(View.GONE);
			}
		} else {
			Intent intent = new Intent(v.getContext(), MyInfoActivity.class);
			activity.startActivityForResult(intent, 21);
		}
	}
}
