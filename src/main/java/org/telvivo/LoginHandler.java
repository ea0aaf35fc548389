/*
 * Drives the login UI on the given looper by message code. Code 1 shows a logging-in progress
 * dialog. Code 2 dismisses it, hides a visible login panel with sendDownAnimation, clears the
 * password and reloads the portrait. Code 3 dismisses it and shows msg.obj as a centred short
 * toast. LoginTask sends codes 1 and 3, and other codes are ignored.
 */
package org.telvivo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class LoginHandler extends Handler {
	ProgressDialog progressDialog;
	final BiuActivity activity;
	Toast toast;

	LoginHandler(BiuActivity b, Looper l) {
		super(l);
		activity = b;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity
					.getString(R.string.tip_logining));
			progressDialog.show();
			break;
		case 2:
			// progressDialog is still null if this message arrives before any code 1.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 隐藏登录界面
			if (activity.loginView.getVisibility() == View.VISIBLE) {
				activity.loginView.startAnimation(activity.sendDownAnimation);
				activity.loginView.setVisibility(View.GONE);
				activity.passwordInput.setText("");
			}
			// 加载头像
			activity.loadPortrait(activity.portraitView);
			break;
		case 3:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			toast = Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
			break;
		}
	}
}
