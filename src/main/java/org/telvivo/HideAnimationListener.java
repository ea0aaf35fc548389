package org.telvivo;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final BiuActivity activity;
	HideAnimationListener(BiuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.loginViewBackground.setVisibility(8);
		activity.drawerLayout.a(0);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
