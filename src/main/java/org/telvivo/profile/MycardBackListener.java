/*
 * Click handler that finishes the MycardActivity it was built with, closing the card screen.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class MycardBackListener implements OnClickListener {
	private final MycardActivity activity;

	MycardBackListener(MycardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
