/*
 * Opens RegisterActivity from the login screen, forwarding the "img" and "imgNum" extras
 * LoginActivity was started with (imgNum defaults to 1). Request code 1 is what
 * LoginActivity.onActivityResult checks to close the login screen after registration succeeds.
 */
package org.telvivo.login;

import android.content.Intent;
import android.view.View;

/**
 * 用户登陆界面，点击注册按钮事件，打开注册界面
 */
final class OpenRegisterListener implements View.OnClickListener {

	/**
	 * LoginActivity
	 */
	final LoginActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	LoginActivity
	 */
	OpenRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), RegisterActivity.class);
		intent.putExtra("img", activity.getIntent().getStringExtra("img"));
		intent.putExtra("imgNum", activity.getIntent().getIntExtra("imgNum", 1));
		System.out.println("login  img=" + activity.getIntent().getStringExtra("img") + "   imgNum=" + activity.getIntent().getIntExtra("imgNum", 1));
		activity.startActivityForResult(intent, 1);
	}
}
