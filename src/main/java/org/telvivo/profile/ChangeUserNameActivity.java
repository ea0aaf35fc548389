/*
 * Shows one form for either renaming the user or changing the password, chosen by the starting
 * intent's "type" extra, and hands the entered values to background tasks. onCreate binds the
 * views, shows only the fields for the chosen mode and wires close, cancel and confirm listeners
 * that each receive this activity; changeUserName and changePassword start the matching task.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.telvivo.R;

public class ChangeUserNameActivity extends Activity {

	ImageButton closeButton;
	TextView title;
	EditText changeNameEditText;
	EditText pwd1EditText;
	EditText pwd2EditText;
	EditText pwd3EditText;
	Button confirmButton;
	Button cancelButton;
	
	// 1: change user name, 2: change password
	int type;
	
	public final void changeUserName(String newUserName) {
		// The new name is passed both to the task's constructor and as its execute argument.
		new UpdateUsernameTask(ChangeUserNameActivity.this, newUserName).execute(newUserName);
	}

	public final void changePassword(String oldPassword, String newPassword) {
		// Arguments go in the order old password, then new password.
		new UpdatePasswordTask(ChangeUserNameActivity.this).execute(oldPassword, newPassword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_name);
		
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		closeButton=(ImageButton)findViewById(R.id.backBtn);
		closeButton.setOnClickListener(new ChangeUserNameCloseListener(this));
		title=(TextView)findViewById(R.id.title);
		changeNameEditText=(EditText)findViewById(R.id.et_changeName);
		pwd1EditText=(EditText)findViewById(R.id.et_pwd1);
		pwd2EditText=(EditText)findViewById(R.id.et_pwd2);
		pwd3EditText=(EditText)findViewById(R.id.et_pwd3);
		
		if (type == 1) {
			title.setText(getString(R.string.tip_changeUserName));
			changeNameEditText.setVisibility(View.VISIBLE);
			pwd1EditText.setVisibility(View.GONE);
			pwd2EditText.setVisibility(View.GONE);
			pwd3EditText.setVisibility(View.GONE);
		} else if (type == 2) {
			title.setText(getString(R.string.tip_changePassword));
			changeNameEditText.setVisibility(View.GONE);
			pwd1EditText.setVisibility(View.VISIBLE);
			pwd2EditText.setVisibility(View.VISIBLE);
			pwd3EditText.setVisibility(View.VISIBLE);
		}
		
		cancelButton=(Button)findViewById(R.id.button1);
		cancelButton.setOnClickListener(new ChangeUserNameCancelListener(this));
		confirmButton=(Button)findViewById(R.id.button2);
		confirmButton.setOnClickListener(new ChangeUserInfoClickListener(this));

	}

}
