/*
 * Logout confirm handler that closes the dialog, clears the activity's stored preferences and the
 * static login fields in BiuApplication, then finishes with RESULT_OK for the caller.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.telvivo.BiuApplication;
import org.telvivo.util.SizedDialog;

final class MyInfoLogoutListener implements OnClickListener {
	private final MyInfoActivity activity;
	private final SizedDialog dialog;

	MyInfoLogoutListener(MyInfoActivity activity, SizedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		//清用户信息 
		if (dialog.isShowing()){
			dialog.dismiss();
		}
		// commit() writes synchronously, so the cleared preferences are saved before the screen
		// closes.
		activity.prefs.edit().clear().commit();
		BiuApplication.loginUid = "";
		BiuApplication.loginPwd = "";
		BiuApplication.loginUsername = "";
		BiuApplication.loggedIn = false;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
