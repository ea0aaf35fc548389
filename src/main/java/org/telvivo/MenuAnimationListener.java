package org.telvivo;

import android.view.View;
import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {
	final BiuActivity activity;

	MenuAnimationListener(BiuActivity b) {
		activity = b;
	}

	public final void onAnimationEnd(Animation arg0) {
		activity.loginViewBackground.setVisibility(View.VISIBLE);
		activity.drawerLayout.a(1);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
