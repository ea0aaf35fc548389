/*
 * On click, starts GuideActivity with the boolean extra "isSetHelp" set to true, while
 * SettingActivity stays open underneath.
 */
package org.telvivo.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.splash.GuideActivity;

final class SettingGuideListener implements OnClickListener {
	private final SettingActivity activity;

	SettingGuideListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), GuideActivity.class);
		intent.putExtra("isSetHelp", true);
		activity.startActivity(intent);
	}
}
