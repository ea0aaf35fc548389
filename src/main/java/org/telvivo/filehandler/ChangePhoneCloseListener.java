/*
 * Click listener that closes the owning ChangePhoneActivity by calling finish on it.
 */
package org.telvivo.filehandler;

import android.view.View;

/**
 * 关闭按钮
 */
final class ChangePhoneCloseListener implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneCloseListener(final ChangePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}

}
