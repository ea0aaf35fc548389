/*
 * Shows the registration form and holds the state its helpers share: the typed values, the
 * portrait path and number from the "img" and "imgNum" extras, and the handler.
 * UsernameFocusListener checks the name when the field loses focus, and RegisterClickListener
 * validates the form and starts RegisterTask. RegisterHandler finishes with RESULT_OK on success,
 * which LoginActivity uses to close as well.
 */
package org.telvivo.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import org.telvivo.R;

/**
 * 注册Activity，处理注册操作
 */
public class RegisterActivity extends Activity {

	/**
	 * 用户名输入框
	 */
	EditText usernameInput;
	
	/**
	 * 密码输入框
	 */
	EditText passwordInput;
	
	/**
	 * 确认密码输入框
	 */
	EditText confirmInput;
	
	/**
	 * 注册按钮
	 */
	Button registerButton;
	
	/**
	 * 用户名
	 */
	String username;
	
	/**
	 * 密码
	 */
	String password;
	
	/**
	 * 确认密码
	 */
	String confirmPassword;
	
	/**
	 * 注册的用户头像路径
	 */
	String imagePath;
	
	/**
	 * 注册的用户头像编号
	 */
	int imageNum;
	
	/**
	 * Handler，处理各种消息
	 */
	Handler handler = new RegisterHandler(RegisterActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		imagePath = this.getIntent().getStringExtra("img"); 
		// The number defaults to 1 when "imgNum" is absent, while imagePath stays null if "img" is
		// missing.
		imageNum = this.getIntent().getIntExtra("imgNum", 1);
		System.out.println("regist  img=" + imagePath + "   imgNum=" + imageNum);
		
		//获取输入框组件
		usernameInput = (EditText) findViewById(R.id.editText1);
		usernameInput.setOnFocusChangeListener(new UsernameFocusListener(RegisterActivity.this));
		passwordInput = (EditText) findViewById(R.id.editText2);
		confirmInput = (EditText) findViewById(R.id.editText3);
		//获取注册按钮并添加监听器
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(new RegisterClickListener(RegisterActivity.this));
	}
}
