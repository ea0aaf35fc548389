/*
 * Switch handler that writes the new checked state under "auto_OPEN" through SettingActivity's
 * shared editor and commits at once, so every toggle is saved immediately.
 */
package org.telvivo.profile;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class SettingAutoOpenListener implements OnCheckedChangeListener {
	private final SettingActivity activity;

	SettingAutoOpenListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.editor.putBoolean("auto_OPEN", true);
		} else {
			activity.editor.putBoolean("auto_OPEN", false);
		}
		activity.editor.commit();
	}
}
