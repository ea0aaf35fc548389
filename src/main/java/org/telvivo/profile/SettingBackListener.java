/*
 * Click handler that finishes the SettingActivity it was built with, closing the settings screen.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

final class SettingBackListener implements OnClickListener {
	private final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
