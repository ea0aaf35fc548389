/*
 * Opens InboxActivity on click through an explicit intent built from the clicked view's context
 * and started from the receiving activity.
 */
package org.telvivo.pipe;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.profile.InboxActivity;

final class OpenInboxListener implements OnClickListener {
	final ReceivingActivity activity;

	OpenInboxListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(view.getContext(), InboxActivity.class);
		activity.startActivity(intent);
	}
}
