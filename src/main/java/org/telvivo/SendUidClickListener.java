package org.telvivo;

import android.view.View;

final class SendUidClickListener implements View.OnClickListener {
	final BiuActivity activity;

	SendUidClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		activity.drawerLayout.openDrawer(activity.drawerLeft);
	}
}
