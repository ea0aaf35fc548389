package org.telvivo.pipe;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the messaging app on the restored messages, without finishing this screen.
 */
final class SmsClickListener implements OnClickListener {
	final ReceivingActivity activity;

	SmsClickListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
				Intent.CATEGORY_APP_MESSAGING);
		activity.startActivity(intent);
	}
}
