/*
 * Click listener that calls sendChecked on the FilePickerActivity, then sets RESULT_OK before
 * finishing it so the caller receives that result.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.view.View;

/**
 * 确认按钮
 */
final class FilePickerConfirmListener implements View.OnClickListener {

	final FilePickerActivity activity;

	FilePickerConfirmListener(final FilePickerActivity activity) {

		super();
		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

		activity.sendChecked();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
