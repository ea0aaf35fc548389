package org.telvivo;

import android.support.v4.widget.b;

final class DrawerListenerAdapter implements b {
	final BiuActivity activity;

	DrawerListenerAdapter(BiuActivity b) {
		activity = b;
	}
}
