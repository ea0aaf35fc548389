/*
 * Turns numeric messages from the login tasks into UI on the activity's thread. Message 1 opens a
 * progress dialog, 2 closes it and finishes the activity, and 3 closes it and shows msg.obj as a
 * centred toast. The dialog is kept in a field so later messages can dismiss the one message 1
 * created.
 */
package org.telvivo.login;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import org.telvivo.R;

/**
 * 登陆Activity的Handler，处理各种消息
 */
final class LoginHandler extends Handler {

	/**
	 * LoginActivity
	 */
	final LoginActivity activity;
	
	/**
	 * 提示框
	 */
	Toast toast;
	
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	LoginActivity
	 */
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			//开始登陆，显示进度对话框
			case 1: 
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getString(R.string.tip_logining));
				progressDialog.show();
				break;
			//登陆成功
			case 2:
				//关闭登陆对话框
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				activity.finish();
				break;
			//提示信息
			case 3:
				//关闭登陆对话框
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// toString() is called on msg.obj, so message 3 needs a non-null obj. LoginTask
				// passes resource strings here.
				toast = Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
		}
	}
}
