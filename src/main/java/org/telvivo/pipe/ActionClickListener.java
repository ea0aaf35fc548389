/*
 * Passes every click on the action button to SendingToPCActivity.handleAction together with the
 * activity's current state field.
 */
package org.telvivo.pipe;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final SendingToPCActivity activity;

	ActionClickListener(SendingToPCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.handleAction(activity.state);
	}
}
