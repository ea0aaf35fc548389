/*
 * Opens the decode menu when the text view is tapped, but only while it has no selection, meaning
 * both selection ends are -1.
 */
package org.telvivo.extutil;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {
	final QRDecodeActivity activity;

	ShowMenuClickListener(final QRDecodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final int start = activity.contentView.getSelectionStart();
		final int end = activity.contentView.getSelectionEnd();
		if (start == -1 && end == -1) {
			activity.showMenu();
		}
	}
}
