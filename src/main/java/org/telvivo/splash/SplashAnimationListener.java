package org.telvivo.splash;

import android.content.Intent;
import android.view.animation.Animation;

import org.telvivo.R;

/**
 * When the splash animation ends, opens GuideActivity, sets the transition animations for the
 * switch and finishes the splash.
 */
final class SplashAnimationListener implements Animation.AnimationListener {
	
	final Splash splash;
	
	SplashAnimationListener(Splash s) {
		splash = s;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(splash, GuideActivity.class);
		splash.startActivity(intent);
		// Called right after startActivity so these animations apply to this transition.
		splash.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
		splash.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
