/*
 * Validates the login form when the button is tapped and starts LoginTask with the trimmed
 * username and password. Both values are stored on the activity's fields before the checks, so
 * they hold the latest input even when validation fails.
 */
package org.telvivo.login;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.telvivo.R;

final class LoginClickListener implements View.OnClickListener {

	/**
	 * LoginActivity
	 */
	final LoginActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	LoginActivity
	 */
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only the first missing field is reported, so at most one toast appears per tap. Input of
		// only spaces trims to "" and counts as empty.
		boolean canLogin = true;
		activity.username = activity.usernameInput.getText().toString().trim();
		activity.password = activity.passwordInput.getText().toString().trim();
		//判断是否填写用户名
		if("".equals(activity.username)) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_pleaseInputUsername), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		//判断是否填写密码
		} else if("".equals(activity.password)) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_pleaseInputPassword), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		//如果登陆信息填写完整，启动登陆
		if(canLogin) {
			new LoginTask(LoginClickListener.this).execute(activity.username, activity.password);
		}
	}
}
