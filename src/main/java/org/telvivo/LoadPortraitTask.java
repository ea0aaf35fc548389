/*
 * Shows the default portrait as a circle before work starts, then downloads an image from a URL to
 * a file in the background. If the download reports success, it decodes that file into a circular
 * portrait.
 */
package org.telvivo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.telvivo.util.AppUtils;

final class LoadPortraitTask extends AsyncTask<String, Void, Object> {
	final BiuActivity activity;
	private final ImageView portrait;
	private final String path;

	LoadPortraitTask(BiuActivity b, ImageView v, String s) {
		activity = b;
		portrait = v;
		path = s;
	}

	protected final Object doInBackground(String... args) {
		String url = args[0];
		// The download writes to args[1] while onPostExecute decodes the constructor's path, so
		// callers must pass the same path to both.
		String path = args[1];
		return AppUtils.downloadImage(url, path);
	}

	protected final void onPostExecute(Object downloaded) {
		Boolean result = (Boolean) downloaded;
		System.out.println("loadImageFromUrl result=" + result);
		if (result) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null)
				portrait.setImageBitmap(AppUtils.toCircleBitmap(bitmap,
						bitmap.getWidth() / 2));
		}
	}

	protected final void onPreExecute() {
		Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.default_portrait);
		portrait.setImageBitmap(AppUtils.toCircleBitmap(bMap, bMap.getWidth()/2));
	}
}
