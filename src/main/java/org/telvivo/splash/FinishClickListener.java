/*
 * Click listener that finishes the guide activity it was built with; the help-mode back button
 * uses it.
 */
package org.telvivo.splash;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final GuideActivity activity;

	FinishClickListener(GuideActivity ga) {
		activity = ga;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
