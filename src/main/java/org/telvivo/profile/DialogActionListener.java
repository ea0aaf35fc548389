package org.telvivo.profile;

import android.view.View;

import java.util.Map;

/**
 * Popup item that closes the popup, then asks to delete the entry, passing its list position
 * along.
 */
final class DialogActionListener implements View.OnClickListener {
	private final Map fileInfo;
	private final int position;
	final InboxActivity activity;

	DialogActionListener(final InboxActivity activity1, final Map fileInfo, final int remainder) {
		activity = activity1;
		this.fileInfo = fileInfo;
		position = remainder;
	}

	@Override
	public final void onClick(final View view) {
		activity.popupWindow.dismiss();
		InboxActivity.showDeleteRecordDialog(activity, fileInfo, position);
	}
}
