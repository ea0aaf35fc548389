/*
 * Click handler that finishes the TransHistoryActivity it was built with, closing the history
 * list.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class TransHistoryBackListener implements OnClickListener {
	private final TransHistoryActivity activity;

	TransHistoryBackListener(TransHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
