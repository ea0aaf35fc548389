/*
 * Runs the login request off the UI thread and reports the outcome to LoginActivity through its
 * handler. onPreExecute posts message 1 to show the progress dialog. doInBackground sends the
 * username, the encrypted password and a fresh timestamp. onPostExecute either calls saveLoginData
 * or posts message 3 with an error text; the listener is kept only to reach its activity.
 */
package org.telvivo.login;

import android.os.AsyncTask;
import android.os.Message;

import java.util.Map;

import org.telvivo.R;
import org.telvivo.cloud.UserApi;
import org.telvivo.crypto.DesCipher;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;

final class LoginTask extends AsyncTask<String, Void, Object> {

	final LoginClickListener clickListener;
	LoginTask(LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected final Object doInBackground(String... parameters) {
		String[] loginInfo = parameters;
		String timestamp = AppUtils.getTimeStamp();
		// The timestamp is appended to the password before DesCipher.encrypt and is also sent on
		// its own, e.g. password "abc" with timestamp T encrypts "abcT".
		return UserApi.login(loginInfo[0], DesCipher.encrypt(loginInfo[1] + timestamp), timestamp);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		//如果无网络或者错误，提示错误信息
		if(res == null) {
			//判断网络情况
			if(!AppUtils.isNetworkAvailable(clickListener.activity)) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = clickListener.activity.getString(R.string.tip_checkNet);
				clickListener.activity.handler.sendMessage(msg);
			//服务器连接失败
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = clickListener.activity.getString(R.string.tip_donotConnectServer);
				clickListener.activity.handler.sendMessage(msg);
			}
		//网络正常，未出现错误
		} else {
			// Any "result" other than exactly "true", including a missing key, is reported as a
			// wrong username or password. The "user" and "userCard" entries are strings that are
			// parsed again into maps.
			if("true".equals(HttpClientUtils.parseMap(res).get("result"))) {
				String userStr = (String)HttpClientUtils.parseMap(res).get("user");
				String userCardStr = (String)HttpClientUtils.parseMap(res).get("userCard");
				Map user = HttpClientUtils.parseMap(userStr);
				Map userCard = HttpClientUtils.parseMap(userCardStr);
				//保存、显示登陆消息
				clickListener.activity.saveLoginData(user, userCard);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = clickListener.activity.getString(R.string.tip_userNameOrPasswordError);
				clickListener.activity.handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		clickListener.activity.handler.sendEmptyMessage(1);
	}
}
