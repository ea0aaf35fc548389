/*
 * Starts a gallery pick for images, and the result returns to the activity's onActivityResult
 * under request code 38. Each click replaces photoPath with a new portrait_<millis>.jpg path
 * before the picker opens.
 */
package org.telvivo.profile;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PickPortraitListener implements View.OnClickListener {
	final MyInfoActivity activity;

	PickPortraitListener(final MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.photoPath = activity.portraitDir.getPath() + "/portrait_" + System.currentTimeMillis() + ".jpg";
		activity.startActivityForResult(intent, 38);
	}
}
