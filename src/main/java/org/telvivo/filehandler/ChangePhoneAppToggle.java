/*
 * Click listener that inverts the owning ChangePhoneActivity's appCheckBox on each click, so two
 * clicks restore its state.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 切换第四个数据类型选择框
 */
final class ChangePhoneAppToggle implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneAppToggle(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.appCheckBox.setChecked(!this.activity.appCheckBox
				.isChecked());
	}

}
