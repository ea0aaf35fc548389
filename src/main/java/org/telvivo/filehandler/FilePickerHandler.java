/*
 * Handler on a given Looper that reacts to message code 1 by updating the picker's selection
 * count. When nothing is checked it hides the panel; otherwise it may refresh the adapters and
 * then writes the count into sendText.
 */
package org.telvivo.filehandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FilePickerHandler extends Handler {

	final FilePickerActivity activity;

	FilePickerHandler(final FilePickerActivity activity, final Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {

		case 1: // 更新已选数量
			if (activity.countChecked() == 0) {
				FilePickerActivity.hidePanelAnimated(activity);
			} else {
				// Adapters are refreshed only when the current pager position maps to category 0.
				if (FilePickerActivity
						.pageForCategory(activity.viewPager.getCurrentItem()) == 0) {
					activity.refreshAdapters(false);
				}
				activity.sendText.setText(activity.countChecked() + "");
			}
			break;
		}
	}
}
