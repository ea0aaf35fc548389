/*
 * Switch handler that stores the checked state under the "version_check" key through
 * SettingActivity's shared editor, committing straight away so each change persists.
 */
package org.telvivo.profile;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class SettingVersionCheckListener implements OnCheckedChangeListener {
	private final SettingActivity activity;

	SettingVersionCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.editor.putBoolean("version_check", true);
		} else {
			activity.editor.putBoolean("version_check", false);
		}
		activity.editor.commit();
	}
}
