/*
 * Downloads the user's portrait after login, taking the URL and the target path as its two
 * parameters, then completes the login through the activity's handler. onPostExecute sets
 * RESULT_OK and posts message 2 whether or not the download succeeded; the Boolean is only
 * printed.
 */
package org.telvivo.login;

import android.app.Activity;
import android.os.AsyncTask;

import org.telvivo.util.AppUtils;

final class PortraitDownloadTask extends AsyncTask<String, Void, Object> {

	final LoginActivity activity;
	
	PortraitDownloadTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... parameters) {
		String[] downloadInfo = parameters;
		//下载头像图片
		Boolean result = AppUtils.downloadImage(downloadInfo[0], downloadInfo[1]);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean res = (Boolean) result;
		System.out.println("result=" + res);
		//返回登陆结果
		activity.setResult(Activity.RESULT_OK);
		activity.handler.sendEmptyMessage(2);
	}
}
