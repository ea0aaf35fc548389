/*
 * Click listener for the send button. If any of the four data-type boxes is ticked, it starts
 * preparation and passes each box's state. Otherwise it shows a short toast asking the user to
 * choose data.
 */
package org.telvivo.filehandler;

import android.view.View;
import android.widget.Toast;

/**
 * Send按钮
 */
final class ChangePhoneSendListener implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneSendListener(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Any one ticked box among contact, message, photo and app is enough; with all four
		// unchecked, control falls through to the toast.
		if (this.activity.contactCheckBox.isChecked()
				|| this.activity.messageCheckBox.isChecked()
				|| this.activity.photoCheckBox.isChecked()
				|| this.activity.appCheckBox.isChecked()) {

			// The argument order contact, message, photo, app must match what startPrepareTask expects.
			ChangePhoneActivity.startPrepareTask(this.activity, activity.contactCheckBox.isChecked(),
					this.activity.messageCheckBox.isChecked(),
					this.activity.photoCheckBox.isChecked(),
					this.activity.appCheckBox.isChecked());

		} else {
			Toast.makeText(v.getContext(), "请选择要发送的数据",
					Toast.LENGTH_SHORT).show();
		}

	}

}
