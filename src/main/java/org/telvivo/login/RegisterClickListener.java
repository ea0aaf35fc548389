/*
 * Validates the registration form when the register button is tapped and starts RegisterTask with
 * the trimmed username and password. The checks run in this order: empty name, name over 30
 * characters, empty password, password over 30 characters, confirmation mismatch. Only the first
 * failure is shown, as a centred toast.
 */
package org.telvivo.login;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.telvivo.R;

/**
 * 注册按钮事件监听器
 */
final class RegisterClickListener implements View.OnClickListener {

	/**
	 * RegisterActivity
	 */
	final RegisterActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	RegisterActivity
	 */
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean canLogin = true;
		activity.username = activity.usernameInput.getText().toString().trim();
		activity.password = activity.passwordInput.getText().toString().trim();
		activity.confirmPassword = activity.confirmInput.getText().toString().trim();
		//判断是否填写用户名
		if("".equals(activity.username)) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_pleaseInputUsername), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		//判断用户名长度
		} else if(activity.username.length() > 30) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_usernameTooLong), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		//判断是否填写密码
		} else if("".equals(activity.password)) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_pleaseInputPassword), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		//判断密码长度
		} else if(activity.password.length() > 30) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_passwordTooLong), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		//两次输入的密码不同
		} else if(!activity.password.equals(activity.confirmPassword)) {
			canLogin = false;
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_passwordDifferent), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		//如果登陆信息填写完整，启动注册
		if(canLogin) {
			new RegisterTask(RegisterClickListener.this).execute(activity.username, activity.password);
		}
	}
}
