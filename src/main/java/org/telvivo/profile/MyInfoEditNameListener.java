/*
 * On click, opens ChangeUserNameActivity with extra "type" 1 and request code 34, so
 * MyInfoActivity gets the outcome back under that code.
 */
package org.telvivo.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class MyInfoEditNameListener implements OnClickListener {
	private final MyInfoActivity activity;

	MyInfoEditNameListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(v.getContext(), ChangeUserNameActivity.class);
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 34);
	}
}
