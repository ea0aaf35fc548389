package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Hands the state last set by SendingHandler to handleState.
 */
final class SendingRetryListener implements OnClickListener {
	final SendingActivity activity;

	SendingRetryListener(SendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.handleState(activity.state);
	}
}
