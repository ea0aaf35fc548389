/*
 * Checks the registration username whenever its field loses focus and resets the error colour when
 * it gains focus. A non-empty trimmed name starts CheckUsernameTask, which turns the text red if
 * the server says the name is taken.
 */
package org.telvivo.login;

import android.graphics.Color;
import android.view.View;

/**
 * 注册界面，用户名输入框改变监听器，检查用户名是否存在
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {

	/**
	 * RegisterActivity
	 */
	final RegisterActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	RegisterActivity
	 */
	UsernameFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			activity.usernameInput.setTextColor(Color.BLACK);
		} else {
			activity.username = activity.usernameInput.getText().toString().trim();
			// Blank names are not sent; RegisterClickListener reports them when the button is
			// tapped.
			if(!"".equals(activity.username)) {
				new CheckUsernameTask(activity).execute(activity.username);
			}
		}
	}
}
