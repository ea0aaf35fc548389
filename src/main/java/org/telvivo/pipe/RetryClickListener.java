/*
 * On click, hands the activity's state, which ReceivingHandler sets to 1 through 4, to
 * handleState.
 */
package org.telvivo.pipe;

import android.view.View;
import android.view.View.OnClickListener;

final class RetryClickListener implements OnClickListener {
	final ReceivingActivity activity;

	RetryClickListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.handleState(activity.state);
	}
}
