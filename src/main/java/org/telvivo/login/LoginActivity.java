/*
 * Shows the login form and, once the server accepts the credentials, stores the account locally
 * and closes itself. LoginClickListener copies the fields into username/password and starts
 * LoginTask, which calls saveLoginData on success. saveLoginData writes the "user_info"
 * preferences and sets the BiuApplication login fields. It then either starts PortraitDownloadTask
 * or posts message 2 directly, so LoginHandler finishes the activity only after any missing
 * portrait has been fetched.
 */
package org.telvivo.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.StoragePaths;

/**
 * 登陆Activity，处理登陆操作
 */
public class LoginActivity extends Activity{

	/**
	 * 用户名输入框
	 */
	EditText usernameInput;
	
	/**
	 * 密码输入框
	 */
	EditText passwordInput;
	
	/**
	 * 登陆按钮
	 */
	Button loginButton;
	
	/**
	 * 注册新账户按钮
	 */
	TextView registerText;
	
	/**
	 * 用户名
	 */
	String username;
	
	/**
	 * 密码
	 */
	String password;
	
	/**
	 * Handler，处理各种消息
	 */
	Handler handler = new LoginHandler(LoginActivity.this);
	
	/**
	 * OpenRegisterListener opens RegisterActivity with request code 1. When that returns
	 * RESULT_OK, registration has already logged the user in, so this screen passes RESULT_OK to
	 * its own caller and finishes. Any other request code or result keeps the login form open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					case Activity.RESULT_OK:
						setResult(RESULT_OK);
						finish();
						break;
				}
				break;
			default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		//获取输入框组件
		usernameInput = (EditText) findViewById(R.id.editText1);
		passwordInput = (EditText) findViewById(R.id.editText2);
		//获取登陆按钮并添加监听器
		loginButton = (Button) findViewById(R.id.login);
		// The listeners receive the activity itself so they can read its input fields and reach
		// its handler.
		loginButton.setOnClickListener(new LoginClickListener(LoginActivity.this));
		//获取注册按钮并添加监听器
		registerText = (TextView) findViewById(R.id.text_register);
		registerText.setVisibility(View.VISIBLE);
		registerText.setText(Html.fromHtml("<u>\u1500" + getString(R.string.tip_RegisterNewAccount) + "</u>"));
		registerText.setOnClickListener(new OpenRegisterListener(LoginActivity.this));
	}
	
	/**
	 * 保存登陆数据
	 * 
	 * @param user
	 * @param userCard
	 */
	final void saveLoginData(Map user, Map userCard) {
		SharedPreferences preference = getSharedPreferences("user_info", MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("username", (String) user.get("usn"));
		editor.putString("uid", (String) user.get("id"));
		editor.putString("pwd", (String) user.get("pwd"));
		String fileName = null;
		String imgFileName = (String) user.get("imgFileName");
		if(imgFileName != null && !"".equals(imgFileName) && !"null".equals(imgFileName)) {
			// Only the part after the last slash is kept, e.g. "upload/head/a1.png" gives
			// "a1.png", stored under portraitDir.
			fileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1);
			
			String portraitPath = StoragePaths.portraitDir + "/" + fileName;
			editor.putString("portraitPath", portraitPath);
		}
		
		editor.putBoolean("login_state",true);
		// Card fields sent as the literal "null" are saved as empty strings, and mycard_update is
		// reset to false.
		editor.putString("mycard_name", "null".equals((String) userCard.get("realName"))?"":(String) userCard.get("realName"));
		editor.putString("mycard_phone", "null".equals((String) userCard.get("phone"))?"":(String) userCard.get("phone"));
		editor.putString("mycard_email", "null".equals((String) userCard.get("email"))?"":(String) userCard.get("email"));
		editor.putBoolean("mycard_update", false);
		// commit() writes synchronously, so the preferences are stored before the static login
		// fields are set and message 2 can finish the activity.
		editor.commit();
		//登陆成功，设置本地登陆信息
		BiuApplication.loggedIn = true;
		BiuApplication.loginUid = (String) user.get("id");
		BiuApplication.loginPwd = (String) user.get("pwd");
		BiuApplication.loginUsername = (String) user.get("usn");
		
		//如果有头像，则下载头像图片
		if(fileName != null) {
			final String portraitPath = StoragePaths.portraitDir + "/" + fileName;
			File portraitFile = new File(portraitPath);
			// The portrait is fetched only when no local file of that name exists. The URL is the
			// server address plus the unmodified imgFileName. PortraitDownloadTask then sends
			// message 2 itself.
			if(!portraitFile.exists()) {
				String url = "http://service.example/" + imgFileName;
				new PortraitDownloadTask(LoginActivity.this).execute(url, portraitPath);
			} else {
				//返回登陆结果
				setResult(Activity.RESULT_OK);
				handler.sendEmptyMessage(2);
			}
		} else {
			//返回登陆结果
			setResult(Activity.RESULT_OK);
			handler.sendEmptyMessage(2);
		}
	}
}
