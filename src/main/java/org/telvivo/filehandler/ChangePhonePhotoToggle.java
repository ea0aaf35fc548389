package org.telvivo.filehandler;

import android.view.View;

/**
 * 切换第三个数据类型选择框
 */
final class ChangePhonePhotoToggle implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhonePhotoToggle(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Inverts the photo box's current state; two clicks leave it unchanged.
		this.activity.photoCheckBox.setChecked(!this.activity.photoCheckBox
				.isChecked());
	}

}
