/*
 * Handles the send entry in an inbox item's popup. It dismisses the popup, then opens the
 * send-file dialog only if the file at the entry's filePath still exists.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import org.telvivo.R;

final class InboxSendFileListener implements View.OnClickListener {
	private final Map fileInfo;
	final InboxActivity activity;

	InboxSendFileListener(final InboxActivity activity, final Map fileInfo) {
		this.activity = activity;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(final View view) {
		activity.popupWindow.dismiss();
		// A record can outlive its file, so a missing file gets a centered toast instead of the
		// dialog.
		if (new File((String) fileInfo.get("filePath")).exists()) {
			InboxActivity.showSendFileDialog(activity, fileInfo);
		} else {
			final Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_fileNotExist), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
