/*
 * Switch handler that stores the checked state under the "sound" key with SettingActivity's shared
 * editor and commits it on every toggle.
 */
package org.telvivo.profile;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class SettingSoundListener implements OnCheckedChangeListener {
	private final SettingActivity activity;

	SettingSoundListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.editor.putBoolean("sound", true);
		} else {
			activity.editor.putBoolean("sound", false);
		}
		activity.editor.commit();
	}
}
