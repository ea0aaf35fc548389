/*
 * Popup action for sharing that closes the popup, then, if the row's file still exists, shows a
 * confirm dialog listing its name, formatted size and path. Cancel closes the dialog, and confirm
 * hands off to TransHistoryShareConfirmListener. A missing file gets a short centered toast and no
 * dialog.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;

final class TransHistoryShareListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final Map fileInfo;

	TransHistoryShareListener(TransHistoryActivity activity, Map fileInfo) {
		this.activity = activity;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
		File file = new File((String) fileInfo.get("filePath"));
		// Checked before the dialog is built, so a file gone since the transfer cannot be
		// selected; exists() also passes directories.
		if (file.exists()) {
			// A new dialog is built on each click, and cancel and confirm both hold this instance
			// so they can close it. "fileSize" must be a decimal string, or Long.parseLong throws
			// before the dialog is shown.
			SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
			((TextView) dialog.getView(R.id.title)).setText(activity
					.getString(R.string.tip_sendfile));
			((TextView) dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
			((TextView) dialog.getView(R.id.content)).setText(activity
					.getString(R.string.fileName)
					+ ":\n"
					+ (String) fileInfo.get("fileName")
					+ "\n\n"
					+ activity.getString(R.string.fileSize)
					+ ":\n"
					+ AppUtils.formatFileSize(Long.parseLong((String) fileInfo
							.get("fileSize")))
					+ "\n\n"
					+ activity.getString(R.string.filePath)
					+ ":\n"
					+ (String) fileInfo.get("filePath"));
			((Button) dialog.getView(R.id.cancel)).setText(activity
					.getString(R.string.cancel));
			dialog.getView(R.id.cancel).setOnClickListener(
					new TransHistoryShareCancelListener(activity, dialog));
			((Button) dialog.getView(R.id.confirm)).setText(activity
					.getString(R.string.confirm));
			// Confirm runs TransHistoryShareConfirmListener, which selects the file rather than
			// removing anything.
			dialog.getView(R.id.confirm).setOnClickListener(
					new TransHistoryShareConfirmListener(activity, dialog,
							fileInfo));

			// Nothing is selected yet; selection happens only when confirm is tapped.
			dialog.show();
		} else {
			Toast toast = Toast.makeText(activity,
					activity.getString(R.string.tip_fileNotExist),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
