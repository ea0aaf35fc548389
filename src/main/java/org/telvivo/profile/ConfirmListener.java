/*
 * Handles the confirm button of an inbox dialog. It closes the dialog if it is still open and
 * records the file entry as selected in SelectionStore. It then finishes the inbox activity with
 * RESULT_OK and an empty intent.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.telvivo.util.SizedDialog;
import org.telvivo.filehandler.SelectionStore;

final class ConfirmListener implements View.OnClickListener {
	private final SizedDialog dialog;
	private final Map fileInfo;
	final InboxActivity activity;

	ConfirmListener(final InboxActivity activity, final SizedDialog dialog, final Map fileInfo) {
		this.activity = activity;
		this.dialog = dialog;
		this.fileInfo = fileInfo;
	}

	@Override
	public final void onClick(final View view) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		SelectionStore.addSelectedItem(fileInfo, true);
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.finish();
	}
}
