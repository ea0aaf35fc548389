/*
 * Share confirm handler that closes the dialog and adds the row's map to SelectionStore with the
 * flag true. It then finishes the history screen with RESULT_OK, so whichever activity started it
 * sees a successful result.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.filehandler.SelectionStore;
import org.telvivo.util.SizedDialog;

import java.util.Map;

final class TransHistoryShareConfirmListener implements OnClickListener {
	private final TransHistoryActivity activity;
	private final SizedDialog dialog;
	private final Map fileInfo;

	TransHistoryShareConfirmListener(TransHistoryActivity activity,
			SizedDialog dialog, Map fileInfo) {
		this.activity = activity;
		this.dialog = dialog;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()){
			dialog.dismiss();
		}
		SelectionStore.addSelectedItem(fileInfo, true);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
