/*
 * Validates the edit form of ChangeUserNameActivity on click and, when the input passes, hands it
 * to the activity's changeUserName or changePassword. The activity's type field picks the form: 1
 * checks one name field, 2 checks three password fields, and any other value makes a click do
 * nothing. Each rejection shows one short toast centred on screen and sends nothing.
 */
package org.telvivo.profile;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.telvivo.R;

final class ChangeUserInfoClickListener implements View.OnClickListener {
    final ChangeUserNameActivity activity;
    ChangeUserInfoClickListener(ChangeUserNameActivity activity){this.activity = activity;}
    
    @Override
    public final void onClick(View v) {
        // Example: an empty name shows the please-input tip, a 31-character name shows the
        // too-long tip, and a name of 1 to 30 characters is sent on.
        if(activity.type == 1){
            String name = activity.changeNameEditText.getText().toString();
            if(name.length()>0 && name.length()<=30){//用户名长度限制为30
                activity.changeUserName(name);
            }else if(name.length()==0){
                Toast toast = Toast.makeText(v.getContext(), activity.getString(R.string.tip_pleaseInputNewUsername), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }else{
                Toast toast = Toast.makeText(v.getContext(), activity.getString(R.string.tip_usernameTooLong), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }
        }else if(activity.type == 2){
            String oldPwd = activity.pwd1EditText.getText().toString();
            String newPwd = activity.pwd2EditText.getText().toString();
            String newPwdAgain = activity.pwd3EditText.getText().toString();
            // Only the first empty field, in the order old, new, repeat, is named in the toast, so
            // filling in two blanks takes two clicks.
            if(oldPwd.length()==0 || newPwd.length()==0 || newPwdAgain.length()==0){
                String notifyText = "";
                if(oldPwd.length()==0){
                    notifyText = activity.getString(R.string.tip_pleaseInputOldPassword);
                }else if(newPwd.length()==0){
                    notifyText = activity.getString(R.string.tip_pleaseInputNewPassword);
                }else if(newPwdAgain.length()==0){
                    notifyText = activity.getString(R.string.tip_pleaseInputNewPasswordAgain);
                }
                Toast toast = Toast.makeText(v.getContext(), notifyText, Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }else if(newPwd.length()>30){//密码长度限制为30
                Toast toast = Toast.makeText(v.getContext(), activity.getString(R.string.tip_passwordTooLong), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }else if(!newPwd.equals(newPwdAgain)){
                Toast toast = Toast.makeText(v.getContext(), activity.getString(R.string.tip_newPasswordDifferent), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }else{
                activity.changePassword(oldPwd, newPwd);
            }
        }
    }

}
