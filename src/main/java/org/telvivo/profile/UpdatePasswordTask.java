/*
 * Sends a password change to the server off the main thread and reports the outcome on
 * ChangeUserNameActivity. execute must get the old password, then the new one. doInBackground
 * signs the request with a fresh timestamp and returns the raw response text, or null.
 * onPostExecute turns that into a toast and, on success, saves the password and closes the
 * activity.
 */
package org.telvivo.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;

final class UpdatePasswordTask extends AsyncTask {
    final ChangeUserNameActivity activity;

    UpdatePasswordTask(ChangeUserNameActivity activity){
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String oldPwd = (String)params[0];
        String newPwd = (String)params[1];
        String realTime = AppUtils.getTimeStamp();
        // code is built from the same realTime value that is sent along with it.
        String code = AppUtils.buildSignature(realTime);
        Map<String,String> paramMap = new HashMap<String, String>();
        paramMap.put("oldPwd", oldPwd);
        paramMap.put("pwd", newPwd);
        paramMap.put("code", code);
        paramMap.put("realTime", realTime);
        return HttpClientUtils.postForm("app-server.example", "json/userAction_updatePwd.action", paramMap);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String)result;
        // A null response is told apart by the network state: no network shows the check-network
        // tip, otherwise the cannot-reach-server tip.
        if (resultStr==null) {
            if(!AppUtils.isNetworkAvailable(activity)){
                Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_checkNet), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                Toast toast = Toast.makeText(activity, this.activity.getString(R.string.tip_donotConnectServer), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }
        } else {
            Map json = HttpClientUtils.parseMap(resultStr);
            if ("true".equals(json.get("result"))) {
                Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_changeSuccess), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
                // The stored password is the pwd value from the server's reply, not the one typed.
                // It goes to the user_info preferences and BiuApplication.loginPwd before the
                // activity finishes.
                String newPwd = (String)HttpClientUtils.parseMap(resultStr).get("pwd");
                SharedPreferences pref = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pwd", newPwd);
                editor.commit();
                BiuApplication.loginPwd = newPwd;
                activity.finish();
            } else {
                // On failure the server's failMsg text is shown unchanged.
                Toast toast = Toast.makeText(activity, (String)json.get("failMsg"), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }
        }
    }
}
