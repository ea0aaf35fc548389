/*
 * Sends the registration request off the UI thread and, on success, stores the new account as
 * logged in. onPreExecute posts message 1. doInBackground reads the portrait path and number from
 * RegisterActivity and sends them with the username, a CRC32-derived password value and a fresh
 * timestamp. onPostExecute saves preferences, moves the chosen portrait under portraitDir, sets
 * the BiuApplication login fields and posts message 2, or posts message 3 with an error.
 */
package org.telvivo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.util.Map;
import java.util.zip.CRC32;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.cloud.UserApi;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;
import org.telvivo.util.StoragePaths;

final class RegisterTask extends AsyncTask<String, Void, Object> {

	final RegisterClickListener clickListener;
	RegisterTask(RegisterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected final Object doInBackground(String... parameters) {
		String[] loginInfo = parameters;
		String timestamp = AppUtils.getTimeStamp();
		
		String img = clickListener.activity.imagePath;
		int imgNum = clickListener.activity.imageNum;
		String usn = loginInfo[0];
		//密码的CRC32校验值加上时间戳
		CRC32 crc32 = new CRC32();
		crc32.update(loginInfo[1].getBytes());
		// The unsigned CRC32 of the password's default-charset bytes is added to the numeric
		// timestamp and sent as a decimal, e.g. a checksum of 1000 with timestamp 20 gives "1020".
		// Long.parseLong requires the timestamp to be all digits.
		String pwd = Long.valueOf(crc32.getValue() + Long.parseLong(timestamp)).toString();
		return UserApi.register(img, imgNum, usn, pwd, timestamp);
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
			//注册成功，返回用户信息
			if("true".equals(HttpClientUtils.parseMap(res).get("result"))) {
				String userStr = (String)HttpClientUtils.parseMap(res).get("user");
				Map user = HttpClientUtils.parseMap(userStr);
				//保存、显示登陆消息
				SharedPreferences preference = clickListener.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				Editor editor = preference.edit();
				editor.putString("username", (String) user.get("usn"));
				editor.putString("uid", (String) user.get("id"));
				editor.putString("pwd", (String) user.get("pwd"));
				File imageFile;
				
				String imgFileName = (String) user.get("imgFileName");
				if(imgFileName != null && !"".equals(imgFileName) && !"null".equals(imgFileName)) {
					// Only the name after the last slash is kept, e.g. "upload/head/a1.png" gives
					// "a1.png".
					imgFileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1);
					//设置头像路径
					String portraitPath = StoragePaths.portraitDir + "/" + imgFileName;
					editor.putString("portraitPath", portraitPath);
					//重命名头像图片文件
					imageFile = new File(clickListener.activity.imagePath);
					// The portrait picked before registration is moved to the name the server
					// assigned, so portraitPath and the local file agree without a download.
					imageFile.renameTo(new File(StoragePaths.portraitDir + "/" + imgFileName));
				} else {
					// Putting null removes the key, which clears any portrait path left from an
					// earlier account.
					editor.putString("portraitPath", null);
				}
				
				// Unlike login, no mycard_ entries are written here.
				editor.putBoolean("login_state",true);
				editor.commit();
				//登陆成功，设置本地登陆信息
				BiuApplication.loggedIn = true;
				BiuApplication.loginUid = (String) user.get("id");
				BiuApplication.loginPwd = (String) user.get("pwd");
				BiuApplication.loginUsername = (String) user.get("usn");
				//向Handler发送消息
				clickListener.activity.handler.sendEmptyMessage(2);
			//注册失败，显示失败原因
			} else if("false".equals(HttpClientUtils.parseMap(res).get("result"))) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = HttpClientUtils.parseMap(res).get("failMsg");
				clickListener.activity.handler.sendMessage(msg);
			//未知错误
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = res;
				clickListener.activity.handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		clickListener.activity.handler.sendEmptyMessage(1);
	}
}
