/*
 * Shows the splash layout and fades it with the alpha animation. When the animation ends,
 * SplashAnimationListener moves on to the guide.
 */
package org.telvivo.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import org.telvivo.R;

public class Splash extends Activity {
	
	LinearLayout splashLayout;
	Animation fadeAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashLayout = (LinearLayout) findViewById(R.id.splash_layout);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		// Holds the layout at the animation's final state until the next activity appears, instead
		// of snapping back.
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
		splashLayout.startAnimation(fadeAnimation);
	}
}
