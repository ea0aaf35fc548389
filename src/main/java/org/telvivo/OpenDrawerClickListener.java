/*
 * Opens the activity's drawerLeft panel in its drawer layout on every click.
 */
package org.telvivo;

import android.view.View;

final class OpenDrawerClickListener implements View.OnClickListener {
	final BiuActivity activity;

	OpenDrawerClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		activity.drawerLayout.openDrawer(activity.drawerLeft);
	}
}
