/*
 * Background task that uploads card fields through UserApi.updateCard with a fresh timestamp and
 * signature, then on the UI thread sets the "mycard_update" preference to false once the server
 * answers with result "true".
 */
package org.telvivo.profile;

import android.os.AsyncTask;

import java.util.Map;

import org.telvivo.cloud.UserApi;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;

final class MycardUploadTask extends AsyncTask<String, Void, Object> {
	private final MycardActivity activity;

	MycardUploadTask(MycardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... params) {
		String timeStamp = AppUtils.getTimeStamp();
		String signature = AppUtils.buildSignature(timeStamp);
		return UserApi.updateCard(params[0], params[1], params[2],
				signature, timeStamp);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultStr = (String) result;
		System.out.println("uploadMyCard result=" + resultStr);
		Map response = HttpClientUtils.parseMap(resultStr);
		String status = (String) response.get("result");
		if ("true".equals(status)) {
			// 已经上传成功，则不用每次都上传 
			activity.prefs.edit().putBoolean("mycard_update", false).commit();
		}
	}

}
