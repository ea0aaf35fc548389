/*
 * Logs a user in off the UI thread and reports back through the activity's handler. Before the
 * work starts, it sends code 1 for the progress dialog. In the background it appends a timestamp
 * to the password, encrypts the result with DesCipher and calls UserApi.login with the username,
 * the cipher text and that same timestamp. A "true" reply passes the parsed user and userCard maps
 * to saveLoginInfo; anything else sends code 3 with a tip text.
 */
package org.telvivo;

import android.os.AsyncTask;
import android.os.Message;

import java.util.Map;

import org.telvivo.cloud.UserApi;
import org.telvivo.crypto.DesCipher;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;

/**
 * 用户登录验证
 */
final class LoginTask extends AsyncTask {
	final LoginClickListener loginListener;

	LoginTask(LoginClickListener l) {
		loginListener = l;
	}

	protected final Object doInBackground(Object... args) {
		// args is cast to String[], so execute must get a String array holding the username then
		// the password, as LoginClickListener passes.
		String usn = ((String[]) args)[0];
		String pwd = ((String[]) args)[1];
		String timestamp = AppUtils.getTimeStamp();
		String secPwd = DesCipher.encrypt(pwd + timestamp);
		String info = UserApi.login(usn, secPwd, timestamp);
		return info;
	}

	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		Message toastMsg;
		// A null reply means no server response; network availability then picks between the
		// check-network and cannot-reach-server tips.
		if (result != null) {
			if ("true".equals(HttpClientUtils.parseMap(result).get("result"))) {
				Map userMap = HttpClientUtils.parseMap((String) HttpClientUtils
						.parseMap(result).get("user"));
				Map userCardMap = HttpClientUtils
						.parseMap((String) HttpClientUtils.parseMap(result)
								.get("userCard"));
				// 登录成功，保存用户信息，初始化登录态
				loginListener.activity.saveLoginInfo(userMap, userCardMap);
			} else {
				// 登录失败，提示错误信息
				toastMsg = new Message();
				toastMsg.what = 3;
				toastMsg.obj = loginListener.activity
						.getString(R.string.tip_userNameOrPasswordError);
				loginListener.activity.handler.sendMessage(toastMsg);
			}
		} else {
			// 服务器连接失败
			if (!AppUtils.isNetworkAvailable(loginListener.activity)) {
				// 网络连接不可用
				toastMsg = new Message();
				toastMsg.what = 3;
				toastMsg.obj = loginListener.activity
						.getString(R.string.tip_checkNet);
				loginListener.activity.handler.sendMessage(toastMsg);
			} else {
				toastMsg = new Message();
				toastMsg.what = 3;
				toastMsg.obj = loginListener.activity
						.getString(R.string.tip_donotConnectServer);
				loginListener.activity.handler.sendMessage(toastMsg);
			}
		}
	}

	protected final void onPreExecute() {
		loginListener.activity.handler.sendEmptyMessage(1);
	}
}
