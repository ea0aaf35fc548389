/*
 * Calls AppUtils.downloadImage off the UI thread with args[0] as the URL and args[1] as the path.
 * It then prints the Boolean result and posts empty message 2 to the activity's handler, whatever
 * that result is.
 */
package org.telvivo;

import android.os.AsyncTask;

import org.telvivo.util.AppUtils;

final class PortraitDownloadTask extends AsyncTask<String, Void, Object> {
	final BiuActivity activity;

	PortraitDownloadTask(BiuActivity b) {
		activity = b;
	}

	protected final Object doInBackground(String... args) {
		String url = args[0];
		String path = args[1];
		return AppUtils.downloadImage(url, path);
	}

	protected final void onPostExecute(Object downloaded) {
		Boolean result = (Boolean) downloaded;
		System.out.println("result=" + result);
		activity.handler.sendEmptyMessage(2);
	}
}
