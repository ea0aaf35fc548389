/*
 * Passes the activity's current state, which ReceivingFromIOSHandler sets to 1, 2 or 3, to
 * handleState on click.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

final class ReceivingFromIOSRetryListener implements OnClickListener {
	final ReceivingFromIOSActivity activity;

	ReceivingFromIOSRetryListener(ReceivingFromIOSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.handleState(activity.state);
	}
}
