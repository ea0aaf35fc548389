/*
 * Asks the server in the background whether a typed username can be registered, and warns on the
 * UI thread when it cannot. doInBackground posts the name as form field "usn" and returns the raw
 * reply string. onPostExecute parses that reply, shows a centred toast and turns the username
 * field red. UsernameFocusListener turns the field back to black when it regains focus.
 */
package org.telvivo.login;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.HttpClientUtils;

/**
 * 验证用户名是否存在
 */
final class CheckUsernameTask extends AsyncTask<String, Void, Object> {

	/**
	 * activity
	 */
	final RegisterActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity	RegisterActivity
	 */
	CheckUsernameTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... parameters) {
		String[] usn = parameters;
		Map map = new HashMap();
		map.put("usn", usn[0]);
		String host="service.example";
		String action="json/userAction_registVerify.action";
		String result=HttpClientUtils.postForm(host,action,map);
System.out.println("checkUserName info="+result);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		
		//判断是否可以继续进行
		if(res != null && "false".equals(HttpClientUtils.parseMap(res).get("result"))) {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.tip_usernameExit), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			//用户名不符合要求，输入框显示红色
			activity.usernameInput.setTextColor(Color.RED);
		}
	}
}
