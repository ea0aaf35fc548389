/*
 * Loads one picker page's list off the UI thread. The integer argument picks albums (0), videos
 * (1), audio (2) or installed apps (3), and any other value gives null. The result is written to
 * the page's items and then, on the UI thread, handed to whichever adapter type the page uses. The
 * progress bar is shown before the load and hidden after it.
 */
package org.telvivo.filehandler;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

final class LoadFilesTask extends AsyncTask<Integer, Integer, Object> {
	final FilePickerPage fragment;
	
	LoadFilesTask(FilePickerPage paramBiuAsyncTask) {
		super();
		this.fragment = paramBiuAsyncTask;
	}
	
	@Override
	protected final Object doInBackground(Integer... paramVarArgs) {
		// Only the first argument is read.
		switch( paramVarArgs[0] ) {
		case 0:
			fragment.items = fragment.buildAlbumList(fragment.loadAlbums());
			break;
		case 1:
			fragment.items = MediaFileLister.queryVideos(fragment.activity);
			break;
		case 2:
			fragment.items = MediaFileLister.queryAudios(fragment.activity);
			break;
		case 3:
			fragment.items = MediaFileLister.queryInstalledApps(fragment.activity);
			break;
		default:
			fragment.items = null;
		}
		return fragment.items;
	}
	
	@Override
	protected final void onPostExecute(Object paramObject) {
		ArrayList localArrayList = (ArrayList) paramObject;
		fragment.progressBar.setVisibility(View.GONE);
		if (fragment.adapter instanceof VideoAdapter) {
			((VideoAdapter) fragment.adapter).setItems(localArrayList);
		} else if (fragment.adapter instanceof AudioListAdapter) {
			((AudioListAdapter) fragment.adapter).setItems(localArrayList);
		} else if (fragment.adapter instanceof FolderAdapter) {
			((FolderAdapter) fragment.adapter).setFolders(localArrayList);
		} else if (fragment.adapter instanceof AppListAdapter) {
			((AppListAdapter) fragment.adapter).setItems(localArrayList);
		}
		// Runs for any adapter type, including one that none of the setters above matched.
		fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
