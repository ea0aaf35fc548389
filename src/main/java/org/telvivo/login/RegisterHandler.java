/*
 * Turns messages from the registration tasks into UI on the activity's thread. Message 1 shows a
 * progress dialog, 2 closes it, sets RESULT_OK and finishes the activity, and 3 closes it and
 * shows msg.obj as a centred toast. The dialog is kept in a field so later messages can dismiss
 * it.
 */
package org.telvivo.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import org.telvivo.R;

/**
 * 注册Activity的handler，处理各种消息
 */
final class RegisterHandler extends Handler {

	/**
	 * RegisterActivity
	 */
	final RegisterActivity activity;
	
	/**
	 * 提示
	 */
	Toast toast;
	
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	RegisterActivity
	 */
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			//显示注册进度对话框
			case 1: 
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getString(R.string.tip_registering));
				progressDialog.show();
				break;
			//注册成功
			case 2:
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// RESULT_OK is what LoginActivity.onActivityResult waits for to close the login
				// screen too.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			//提示信息
			case 3:
				//关闭注册对话框
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Message 3 carries its text in msg.obj, either a resource string or text taken
				// from the server reply.
				toast = Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
		}
	}
}
