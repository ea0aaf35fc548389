/*
 * When the animation ends, shows the login view's background and locks the drawer closed, so the
 * user cannot open it by swiping. The start and repeat callbacks do nothing.
 */
package org.telvivo;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	final BiuActivity activity;

	ShowAnimationListener(BiuActivity b) {
		activity = b;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.loginViewBackground.setVisibility(View.VISIBLE);
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
