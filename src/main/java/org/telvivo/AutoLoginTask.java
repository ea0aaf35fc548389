/*
 * Re-validates saved credentials in the background by posting the username and password as a form
 * to the auto-login action, then acts on the reply's result field on the UI thread. A "false"
 * result clears the user_info preferences and resets the shared login fields in BiuApplication; a
 * "true" result hands the parsed user and userCard maps to the activity's saveLoginInfo.
 */
package org.telvivo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.telvivo.cloud.BiuService;
import org.telvivo.util.HttpClientUtils;

final class AutoLoginTask extends AsyncTask<String, Void, Object> {
	final BiuActivity activity;

	AutoLoginTask(BiuActivity b) {
		activity = b;
	}

	protected final Object doInBackground(String... args) {
		// execute must get at least two strings, with the username first and the password second.
		String usn = args[0];
		String pwd = args[1];
		Map p = new HashMap();
		p.put("usn", usn);
		p.put("pwd", pwd);
		String result = HttpClientUtils.postForm(
				"server.example",
				"json/userAction_autoLogin.action", p);
		System.out.println("loginValidate info=" + result);
		return result;
	}

	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		if ("false".equals(HttpClientUtils.parseMap(result).get("result"))) {
			activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear()
					.commit();
			BiuApplication.loginUid = "";
			BiuApplication.loginPwd = "";
			BiuApplication.loginUsername = "";
			BiuApplication.loggedIn = false;
		} else if ("true".equals(HttpClientUtils.parseMap(result).get("result"))) {
			Map userMap = HttpClientUtils.parseMap((String) HttpClientUtils
					.parseMap(result).get("user"));
			Map userCardMap = HttpClientUtils.parseMap((String) HttpClientUtils
					.parseMap(result).get("userCard"));
			activity.saveLoginInfo(userMap, userCardMap);
		}
		// Runs whatever the result was, and so does starting BiuService.
		activity.loadPortrait(activity.portraitView);
		// 启动后台服务
		activity.startService(new Intent(activity, BiuService.class));
	}
}
