/*
 * Loads the logged-in user's received history off the main thread. onPreExecute shows the progress
 * bar, and doInBackground queries profileManager and stores the list in activity.records as well
 * as returning it. onPostExecute hides the bar and hands that same list to the adapter for a
 * redraw.
 */
package org.telvivo.profile;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.telvivo.BiuApplication;

final class LoadInboxTask extends AsyncTask {
    final InboxActivity activity;
    LoadInboxTask(InboxActivity activity){ this.activity = activity; }
    
    @Override
    protected final Object doInBackground(Object... arg0) {
        activity.records = BiuApplication.profileManager.queryReceivedHistory(BiuApplication.loginUid);
        return activity.records;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList items = (ArrayList)result;
        activity.progressBar.setVisibility(View.GONE);
        activity.adapter.setItems(items);
        activity.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
