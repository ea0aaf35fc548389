/*
 * On click, opens ChangeUserNameActivity with extra "type" set to 2, using plain startActivity so
 * no result comes back to MyInfoActivity.
 */
package org.telvivo.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class MyInfoChangePasswordListener implements OnClickListener {
	private final MyInfoActivity activity;

	MyInfoChangePasswordListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(v.getContext(), ChangeUserNameActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
