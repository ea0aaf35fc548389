/*
 * Handler for the popup's delete action. It closes the popup and builds a confirm dialog showing
 * the row's name, formatted size and path. The dialog's checkbox decides whether the file itself
 * goes too. Confirm goes to TransHistoryDeleteRecordListener with this row's position, and cancel
 * just closes the dialog. "fileSize" must be a decimal string, since Long.parseLong throws
 * otherwise and no dialog appears.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;

final class TransHistoryDeleteListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final Map fileInfo;
	private final int position;

	TransHistoryDeleteListener(TransHistoryActivity activity, Map fileInfo,
			int position) {
		this.activity = activity;
		this.fileInfo = fileInfo;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
		SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
		((TextView) dialog.getView(R.id.title)).setText(activity
				.getString(R.string.tip_deleteRecord));
		((TextView) dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView) dialog.getView(R.id.content)).setText(activity
				.getString(R.string.fileName)
				+ ":\n"
				+ (String) fileInfo.get("fileName")
				+ "\n\n"
				+ activity.getString(R.string.fileSize)
				+ ":\n"
				+ AppUtils.formatFileSize(Long.parseLong((String) fileInfo
						.get("fileSize"))) + "\n\n"
				+ activity.getString(R.string.filePath) + ":\n"
				+ (String) fileInfo.get("filePath"));

		CheckBox delFileBox = (CheckBox) dialog.getView(R.id.checkBox1);
		delFileBox.setVisibility(View.VISIBLE);
		delFileBox.setText(activity.getString(R.string.tip_deleteFile));
		// Reset here so a box checked in an earlier delete dialog does not carry over to this one.
		activity.deleteFile = false;
		delFileBox
				.setOnCheckedChangeListener(new TransHistoryCheckBoxListener(
						activity));

		((Button) dialog.getView(R.id.cancel)).setText(activity
				.getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(
				new TransHistoryDeleteCancelListener(activity, dialog));
		((Button) dialog.getView(R.id.confirm)).setText(activity
				.getString(R.string.confirm));
		// The confirm handler gets the position captured when the popup opened, so that index must
		// still match the row when the user confirms.
		dialog.getView(R.id.confirm).setOnClickListener(
				new TransHistoryDeleteRecordListener(activity, dialog, fileInfo,
						position));
		dialog.show();
	}
}
