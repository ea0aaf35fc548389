/*
 * Takes a new portrait photo with the camera if the SD card is mounted, and shows a short toast
 * otherwise. Before the camera starts, it sets the activity's photoPath to a timestamped JPEG path
 * in the portrait directory and passes that path as the camera's output file.
 */
package org.telvivo.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class CaptureImageListener implements View.OnClickListener {
	final MyInfoActivity activity;

	CaptureImageListener(final MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (AppUtils.isSdCardMounted()) {
			final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The millisecond timestamp gives each capture its own file name, for example
			// portrait_<millis>.jpg.
			activity.photoPath = activity.portraitDir.getPath() + "/portrait_" + System.currentTimeMillis() + ".jpg";
			intent.putExtra("output", Uri.fromFile(new File(activity.photoPath)));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, 35);
			return;
		}
		Toast.makeText(view.getContext(), view.getContext().getString(R.string.tip_sdcardUnavailable), Toast.LENGTH_SHORT).show();
	}
}
