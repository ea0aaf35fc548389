/*
 * Copies the checkbox state into the inbox activity's deleteFileChecked flag on every change, so
 * the activity always holds the latest choice.
 */
package org.telvivo.profile;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final InboxActivity activity;

	CheckedChangeListener(final InboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		activity.deleteFileChecked = isChecked;
	}
}
