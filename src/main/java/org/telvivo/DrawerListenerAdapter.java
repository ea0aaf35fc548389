/*
 * Holds the activity but overrides no SimpleDrawerListener callback, so every drawer event keeps
 * the empty default.
 */
package org.telvivo;

import android.support.v4.widget.DrawerLayout;

final class DrawerListenerAdapter extends DrawerLayout.SimpleDrawerListener {
	final BiuActivity activity;

	DrawerListenerAdapter(BiuActivity b) {
		activity = b;
	}
}
