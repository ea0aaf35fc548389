/*
 * Animation callback that, when the animation ends, hides the login background and unlocks the
 * activity's drawer; start and repeat events are ignored.
 */
package org.telvivo;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final BiuActivity activity;
	HideAnimationListener(BiuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also gives up the view's layout space.
		activity.loginViewBackground.setVisibility(View.GONE);
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
