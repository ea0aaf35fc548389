/*
 * Click handler that plays the activity's sendDownAnimation on its target view, then sets the view
 * GONE so it takes no layout space.
 */
package org.telvivo;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final View view;

	HideViewClickListener(BiuActivity b, View v) {
		activity = b;
		view = v;
	}

	public final void onClick(View v) {
		view.startAnimation(activity.sendDownAnimation);
		view.setVisibility(View.GONE);
	}
}
