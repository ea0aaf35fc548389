/*
 * Click listener that inverts the owning ChangePhoneActivity's contactCheckBox on each click, so
 * two clicks restore its state.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 切换第一个数据类型选择框
 */
final class ChangePhoneContactToggle implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneContactToggle(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.contactCheckBox.setChecked(!this.activity.contactCheckBox
				.isChecked());
	}

}
