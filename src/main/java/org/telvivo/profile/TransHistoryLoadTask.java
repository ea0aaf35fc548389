/*
 * Loads the logged-in user's transfer history. onPreExecute shows the spinner, and doInBackground
 * queries profileManager by BiuApplication.loginUid, storing the list in activity.listData.
 * onPostExecute hides the spinner and hands the same list to the adapter.
 */
package org.telvivo.profile;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.telvivo.BiuApplication;

final class TransHistoryLoadTask extends AsyncTask {
	private final TransHistoryActivity activity;

	TransHistoryLoadTask(TransHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		activity.listData = BiuApplication.profileManager.queryAllHistory(BiuApplication.loginUid);
		System.out.println("MY_UID=" + BiuApplication.loginUid);
		System.out.println("listData=" + activity.listData);
		return activity.listData;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList listData = (ArrayList) result;
		// The spinner is hidden before the list is handed over, whatever the query returned.
		activity.progressBar.setVisibility(View.GONE);
		activity.adapter.setItems(listData);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
