package org.telvivo;

import android.view.View;

final class HideViewAnimatedClickListener implements View.OnClickListener {
	final BiuActivity activity;
	private final View view;

	HideViewAnimatedClickListener(BiuActivity b, View v) {
		activity = b;
		view = v;
	}

	public final void onClick(View arg0) {
		view.startAnimation(activity.sendDownAnimation);
		view.setVisibility(View.GONE);
	}
}
