/*
 * Mirrors the delete dialog's checkbox into the activity's shared deleteFile flag, which the
 * confirm handler later passes to deleteRecord.
 */
package org.telvivo.profile;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class TransHistoryCheckBoxListener implements OnCheckedChangeListener {
	private final TransHistoryActivity activity;

	TransHistoryCheckBoxListener(TransHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.deleteFile = isChecked;
	}

}
