/*
 * Asks the server whether a newer build exists. In the background it posts the platform name and
 * the version code from execute's first argument. Then, on the UI thread, it parses the version
 * object from a "true" reply and opens the update dialog with its name and download path when its
 * code is greater than the constructor's currentVersion.
 */
package org.telvivo;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.telvivo.util.HttpClientUtils;

final class VersionCheckTask extends AsyncTask<Integer, Void, Object> {
	final BiuActivity activity;
	private final int currentVersion;

	VersionCheckTask(BiuActivity b, int c) {
		activity = b;
		currentVersion = c;
	}

	protected final Object doInBackground(Integer... args) {
		int version = ((Integer[]) args)[0];
		Map p = new HashMap();
		p.put("equName", "android");
		p.put("versionCode", version + "");
		String result = HttpClientUtils.postForm(
				"server.example",
				"json/versionAction_verifyVersion.action", p);
		System.out.println("getVersion info=" + result);
		return result;
	}

	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		if (result != null
				&& "true".equals(HttpClientUtils.parseMap(result).get("result"))) {
			Map versionMap = HttpClientUtils.parseMap((String) HttpClientUtils
					.parseMap(result).get("version"));
			// versionCode must be a decimal string: a remote "12" against a current 11 opens the
			// dialog, while "11" does not.
			int remoteVersion = Integer.parseInt((String) versionMap
					.get("versionCode"));
			if (remoteVersion > currentVersion) {
				activity.showUpdateDialog(
						(String) versionMap.get("versionName"),
						(String) versionMap.get("path"));
			}
		}
	}
}
