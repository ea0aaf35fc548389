/*
 * Popup action that closes the popup and, when the row's path exists, opens it through
 * AppUtils.openFile with -1 as the last argument. A missing path gets a short centered toast
 * instead.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class TransHistoryOpenFileListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final Map fileInfo;

	TransHistoryOpenFileListener(TransHistoryActivity activity, Map fileInfo) {
		this.activity = activity;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
		File file = new File((String) fileInfo.get("filePath"));
		// exists() is also true for directories, so a directory path is passed on to openFile as
		// well.
		if (file.exists()) {
			AppUtils.openFile(activity, (String) fileInfo.get("filePath"), -1);
		} else {
			Toast toast = Toast.makeText(activity,
					activity.getString(R.string.tip_fileNotExist),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
