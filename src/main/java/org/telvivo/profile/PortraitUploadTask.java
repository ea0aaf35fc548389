/*
 * Uploads a portrait in the background and signs the request with a fresh timestamp. The upload
 * path comes from execute's first argument, while the file that gets renamed is the one given to
 * the constructor. On the main thread, any non-null reply sets RESULT_OK. A reply with imgFileName
 * also saves the new portrait path to the prefs, clears portrait_update and renames the local file
 * to that name.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

import org.telvivo.cloud.UserApi;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;
import org.telvivo.util.StoragePaths;

final class PortraitUploadTask extends AsyncTask<String, Void, Object> {
	private final String filePath;
	final MyInfoActivity activity;

	PortraitUploadTask(final MyInfoActivity activity, final String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	protected final Object doInBackground(final String... params) {
		final String timeStamp = AppUtils.getTimeStamp();
		return UserApi.uploadPortrait(params[0], AppUtils.buildSignature(timeStamp), timeStamp);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String response = (String) result;
		System.out.println("uploadPortrait  result=" + response);
		if (response != null) {
			final Map json = HttpClientUtils.parseMap(response);
			if (json.containsKey("imgFileName")) {
				final String imgFileName = (String) json.get("imgFileName");
				// Keeps only the last path segment, so "a/b/x.jpg" becomes "x.jpg". With no slash,
				// lastIndexOf returns -1 and the whole name is kept.
				final String substring = imgFileName.substring(imgFileName.lastIndexOf("/") + 1);
				final SharedPreferences.Editor edit = activity.prefs.edit();
				edit.putString("portraitPath", StoragePaths.portraitDir + "/" + substring);
				edit.putBoolean("portrait_update", false);
				edit.commit();
				new File(filePath).renameTo(new File(StoragePaths.portraitDir + "/" + substring));
			}
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
