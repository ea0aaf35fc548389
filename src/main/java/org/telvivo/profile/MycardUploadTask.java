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
		// params must hold at least three strings. They reach updateCard in index order.
		String[] my = (String[]) params;
		String timeStamp = AppUtils.getTimeStamp();
		// The signature is built from the same timestamp that is sent with the request.
		String signature = AppUtils.buildSignature(timeStamp);
		String result = UserApi.updateCard(my[0], my[1], my[2],
				signature, timeStamp);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String _result = (String) result;
		System.out.println("uploadMyCard result=" + _result);
		Map _response = HttpClientUtils.parseMap(_result);
		String status = (String) _response.get("result");
		// Only the literal "true" clears the flag. Any other reply leaves mycard_update unchanged.
		if ("true".equals(status)) {
			// 已经上传成功，则不用每次都上传 
			activity.prefs.edit().putBoolean("mycard_update", false).commit();
		}
	}

}
