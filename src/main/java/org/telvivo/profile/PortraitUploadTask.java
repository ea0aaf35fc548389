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

	PortraitUploadTask(final MyInfoActivity activity1, final String filePath) {
		activity = activity1;
		this.filePath = filePath;
	}

	@Override
	protected final Object doInBackground(final String... array) {
		// The caller must pass a String[] whose first element is the path to upload, or the cast
		// fails.
		final String[] array2 = (String[]) array;
		// One timestamp feeds both the signature and the request.
		final String timeStamp = AppUtils.getTimeStamp();
		return UserApi.uploadPortrait(array2[0], AppUtils.buildSignature(timeStamp), timeStamp);
	}

	@Override
	protected final void onPostExecute(final Object o) {
		final String s = (String) o;
		System.out.println("uploadPortrait  result=" + s);
		// A null response leaves the result unset; any other response sets RESULT_OK, even without
		// imgFileName.
		if (s != null) {
			final Map result = HttpClientUtils.parseMap(s);
			if (result.containsKey("imgFileName")) {
				final String s2 = (String) result.get("imgFileName");
				// Keep the name after the last slash, e.g. "a/b/p.jpg" gives "p.jpg"; the local
				// photo is renamed to it.
				final String substring = s2.substring(s2.lastIndexOf("/") + 1);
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
