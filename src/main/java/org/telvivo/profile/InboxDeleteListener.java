/*
 * Handles the delete entry in an inbox item's popup. It dismisses the popup first, then has the
 * activity show the delete-record dialog for the stored file entry and its list position.
 */
package org.telvivo.profile;

import android.view.View;

import java.util.Map;

final class InboxDeleteListener implements View.OnClickListener {
	private final Map fileInfo;
	private final int position;
	final InboxActivity activity;

	InboxDeleteListener(final InboxActivity activity, final Map fileInfo, final int position) {
		this.activity = activity;
		this.fileInfo = fileInfo;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		activity.popupWindow.dismiss();
		InboxActivity.showDeleteRecordDialog(activity, fileInfo, position);
	}
}
