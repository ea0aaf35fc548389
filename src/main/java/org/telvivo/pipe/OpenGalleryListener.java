/*
 * Opens the device's shared image collection when its view is clicked, by starting a view intent
 * on the external images content URI from the receiving activity.
 */
package org.telvivo.pipe;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenGalleryListener implements OnClickListener {
	final ReceivingActivity activity;

	OpenGalleryListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivity(intent);
	}
}
