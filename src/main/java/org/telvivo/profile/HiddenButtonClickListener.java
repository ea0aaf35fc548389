package org.telvivo.profile;

import android.view.View;

/**
 * Listener of the settings screen's hidden button. The button stays GONE, so a click never
 * arrives and there is nothing to do.
 */
final class HiddenButtonClickListener implements View.OnClickListener {
	final SettingActivity activity;

	HiddenButtonClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
