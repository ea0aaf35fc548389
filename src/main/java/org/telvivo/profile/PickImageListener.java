package org.telvivo.profile;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PickImageListener implements View.OnClickListener {
	final MyInfoActivity activity;

	PickImageListener(final MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The destination path is chosen before the picker starts, so it is already set when
		// request 38 returns.
		activity.photoPath = activity.portraitDir.getPath() + "/portrait_" + System.currentTimeMillis() + ".jpg";
		activity.startActivityForResult(intent, 38);
	}
}
