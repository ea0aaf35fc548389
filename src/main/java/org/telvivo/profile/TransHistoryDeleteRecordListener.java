/*
 * Confirm handler for the delete dialog. It closes the dialog, then calls deleteRecord with the
 * row's "filePath" and "time" values, its list position, and the activity's deleteFile flag as
 * left by the checkbox.
 */
package org.telvivo.profile;

import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.util.SizedDialog;

import java.util.Map;

final class TransHistoryDeleteRecordListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final SizedDialog dialog;
	private final Map fileInfo;
	private final int position;

	TransHistoryDeleteRecordListener(TransHistoryActivity activity,
			SizedDialog dialog, Map fileInfo, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.fileInfo = fileInfo;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()){
			dialog.dismiss();
		}
		// deleteFile is read at click time, so it reflects the checkbox's last state.
		activity.deleteRecord((String) fileInfo.get("filePath"),
				(String) fileInfo.get("time"), position, activity.deleteFile);
	}
}
