/*
 * Opens an inbox item's file from its popup after dismissing the popup, by passing the path to
 * AppUtils.openFile. A record whose file is gone gets a centered toast instead.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

final class OpenFileListener implements View.OnClickListener {
	private final Map fileInfo;
	final InboxActivity activity;

	OpenFileListener(final InboxActivity activity, final Map fileInfo) {
		this.activity = activity;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(final View view) {
		activity.popupWindow.dismiss();
		// The existence check runs first, so openFile is only called with a path that exists at
		// the moment of the click.
		if (new File((String) fileInfo.get("filePath")).exists()) {
			AppUtils.openFile(activity, (String) fileInfo.get("filePath"), -1);
		} else {
			final Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_fileNotExist), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
