package org.telvivo;

import android.os.AsyncTask;

import org.telvivo.util.AppUtils;

final class ConnectTask extends AsyncTask<String, Void, Object> {
	final BiuActivity activity;

	ConnectTask(BiuActivity b) {
		activity = b;
	}

	protected final Object doInBackground(String... args) {
		String path = ((String[]) args)[0];
		String url = ((String[]) args)[1];
		return AppUtils.downloadImage(path, url);
	}

	protected final void onPostExecute(Object bug) {
		Boolean result = (Boolean) bug;
		System.out.println("result=" + result);
		activity.handler.sendEmptyMessage(2);
	}
}
