/*
 * Sends a username change to the server off the main thread and applies it on
 * ChangeUserNameActivity once the server agrees. doInBackground posts params[0] as usn together
 * with a timestamp and its signature code, and returns the raw reply or null. onPostExecute turns
 * that into a toast; on success it stores the name and finishes the activity with a result.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

final class UpdateUsernameTask extends AsyncTask {
    final ChangeUserNameActivity activity;
    /**
     * This is the name saved on success, while the request sends params[0]; the caller must pass
     * the same name to both, or the local copy will differ from what the server stored.
     */
    private final String newUserName;

    UpdateUsernameTask(ChangeUserNameActivity activity,String name){
        this.activity = activity;
        this.newUserName = name;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String usn = (String)params[0];
        String realTime = AppUtils.getTimeStamp();
        String code = AppUtils.buildSignature(realTime);
        Map<String,String> paramMap = new HashMap<String, String>();
        paramMap.put("usn", usn);
        paramMap.put("code", code);
        paramMap.put("realTime", realTime);
        return HttpClientUtils.postForm("app-server.example", "json/userAction_updateUsn.action", paramMap);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String)result;
        if (resultStr==null) {
            // A null reply with no network shows the check-network tip; with the network up it
            // shows the cannot-reach-server tip.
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
                // The new name goes to the user_info preferences and BiuApplication.loginUsername,
                // then back to the caller as a "userName" extra with RESULT_OK.
                SharedPreferences pref = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("username", newUserName);
                editor.commit();
                BiuApplication.loginUsername = newUserName;
                Intent intent = new Intent();
                intent.putExtra("userName", newUserName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Toast toast = Toast.makeText(activity, (String)json.get("failMsg"), Toast.LENGTH_SHORT);  
                toast.setGravity(Gravity.CENTER, 0, 0);  
                toast.show();
            }
        }
    }
}
