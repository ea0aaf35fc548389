/*
 * Click listener that inverts the owning ChangePhoneActivity's messageCheckBox on each click, so
 * two clicks restore its state.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 切换第二个数据类型选择框
 */
final class ChangePhoneMessageToggle implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneMessageToggle(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.messageCheckBox.setChecked(!this.activity.messageCheckBox
				.isChecked());
	}

}
