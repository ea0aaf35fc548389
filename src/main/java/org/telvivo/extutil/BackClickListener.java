/*
 * Closes the QRDecodeActivity it was given when clicked; the activity attaches it to its back
 * button.
 */
package org.telvivo.extutil;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final QRDecodeActivity activity;

	BackClickListener(final QRDecodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
