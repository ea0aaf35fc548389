/*
 * Finishes the given MyInfoActivity whenever the view it is attached to is clicked.
 */
package org.telvivo.profile;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MyInfoActivity activity;

	FinishClickListener(final MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finish();
	}
}
