package org.telvivo.splash;

import android.content.Intent;
import android.view.View;

import org.telvivo.BiuActivity;

/**
 * Leaves the guide for the main screen. It starts BiuActivity from the adapter's activity and
 * finishes the guide, so Back does not return to it.
 */
final class SkipToMainListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;
	
	SkipToMainListener(GuidePagerAdapter pagerAdapter) {
		adapter = pagerAdapter;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, BiuActivity.class);
		adapter.activity.startActivity(intent);
		adapter.activity.finish();
	}
}
