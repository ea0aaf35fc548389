/*
 * Periodic work that BiuService's Timer runs, done only while Wi-Fi is connected. It fetches the
 * server's push list and posts a notification for each push that is inside its time window and
 * newer than the id saved in the "setting" preferences, then saves the highest id seen. While a
 * user is logged in it then uploads pending transfer logs, a changed business card and a changed
 * portrait. Each local flag or entry is cleared only after the server reports success.
 */
package org.telvivo.cloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.HttpClientUtils;
import org.telvivo.util.StoragePaths;
import org.json.JSONArray;
import org.json.JSONObject;

final class PushTask extends TimerTask{
	final BiuService service;

	PushTask(BiuService biuService) {
		service=biuService;
	}

	public final void run() {    
        if(AppUtils.isWifiConnected(service)){
        	Context context=service;
	        Map params=new HashMap();
			// Sends an empty form; the reply's "push" entry holds the JSON array of push records.
			String json = HttpClientUtils.postForm("appserver.example","json/pushAction_listPush.action", params);
			System.out.println("push  info="+json);
			String pushStr = (String) HttpClientUtils.parseMap(json).get("push");
			List pushList = HttpClientUtils.parseJsonList(pushStr);
			
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long curTime=System.currentTimeMillis();
			long beginTime;
			long endTime;
			int maxPushId=0;
			// Highest push id already notified; it is 0 when none was saved, so every active push
			// counts as new.
			int lastPushId=context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("push_id", 0);
			for(int i=0;i<pushList.size();i++){
				Map pushInfo=(Map) pushList.get(i);
				
				// Reset for each record: if either date fails to parse, endTime stays 0 and the
				// window test below rejects the push.
				beginTime=0;
				endTime=0;
				try {
					beginTime = df.parse((String)pushInfo.get("beginTime")).getTime();
					endTime = df.parse((String)pushInfo.get("endTime")).getTime();
				} catch (ParseException e) {
					System.out.println("Exception="+e.toString());
				}
				System.out.println("curTime="+curTime+"   beginTime="+beginTime+"   endTime="+endTime);

				// Both ends are inclusive, and the times are read in the device's default time
				// zone used by the formatter.
				if(curTime>=beginTime&&curTime<=endTime){
					int pushId=Integer.parseInt((String)pushInfo.get("id"));

					// Example: with saved id 5 and active ids 4, 7 and 9, only 7 and 9 are
					// notified; maxPushId becomes 9 and is saved.
					if(pushId>lastPushId){
						String title=(String)pushInfo.get("title");
						String content=(String)pushInfo.get("content");

						Intent intent = new Intent(context, PushActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("content", content);
						// The push id is both the request code and the notification id, so
						// different pushes get separate notifications. A repeated id replaces its
						// notification and, with FLAG_UPDATE_CURRENT, its extras.
						PendingIntent pendingIntent=PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

						Notification notification=new Notification();
						notification.flags=Notification.FLAG_AUTO_CANCEL;
						notification.icon=R.drawable.ic_launcher;
						notification.tickerText=title;
						notification.when=System.currentTimeMillis();
						notification.defaults=Notification.DEFAULT_ALL;
						notification.setLatestEventInfo(context, title, content, pendingIntent);

						NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(pushId, notification);
					}
					
					// Counts every active push, shown or not; the check below lets the saved id
					// only move up.
					maxPushId=Math.max(maxPushId, pushId);
				}
			}
			if(lastPushId<maxPushId){
				context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("push_id", maxPushId).commit();
			}
			
			if(BiuApplication.loggedIn){
				String realTime=AppUtils.getTimeStamp();
				
				List logList=BiuApplication.profileManager.queryPendingTransfers(BiuApplication.loginUid);
				// Each pending entry becomes one JSON object in a single array sent as "logs". The
				// request is signed with a code built from the same timestamp that is sent as
				// "realTime".
				if(logList!=null&&logList.size()>0){
					String logs=null;	
					if(logList!=null&&logList.size()>0){
						JSONArray array=new JSONArray();
						for(int i=0;i<logList.size();i++){
							Map log=(Map)logList.get(i);
							JSONObject object=new JSONObject(log);
							array.put(object);
						}
						System.out.println("json="+array.toString());
						logs=array.toString();
					}

					String code=AppUtils.buildSignature(realTime);
					Map logParams=new HashMap();
					logParams.put("logs", logs);
					logParams.put("code", code);
					logParams.put("realTime", realTime);
					String result=HttpClientUtils.postForm("appserver.example", "json/sendLogAction_uploadLogs.action", logParams);
					System.out.println("uploadLogs result="+result);
					if(result!=null){
						Map map=HttpClientUtils.parseMap(result);
						Object success=map.get("result");
						// Entries are marked done by their "filePath" only on a "true" result; a
						// null or other reply marks none.
						if("true".equals(success)){
							for(int i=0;i<logList.size();i++){
								Map log=(Map)logList.get(i);
								BiuApplication.profileManager.markTransferDone((String)log.get("filePath"));
							}
						}
					}
				}		
			}
			
			if(BiuApplication.loggedIn){
				SharedPreferences preferences=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				boolean update=preferences.getBoolean("mycard_update", false);
				String result=null;			

				if(update){
					String realName=preferences.getString("mycard_name", "");
					String phone=preferences.getString("mycard_phone", "");
					String email=preferences.getString("mycard_email", "");
					String realTime=AppUtils.getTimeStamp();
					String code=AppUtils.buildSignature(realTime);
					result=UserApi.updateCard(realName,phone,email,code,realTime);

					// The "mycard_update" flag is cleared only on success, so a failed update is
					// sent again on the next run.
					if("true".equals(HttpClientUtils.parseMap(result).get("result"))){
						preferences.edit().putBoolean("mycard_update", false).commit();
					}
				}
			}
			
			if(BiuApplication.loggedIn){
				SharedPreferences preferences=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				boolean update=preferences.getBoolean("portrait_update", false);
				
				if(update){
					String portrait=preferences.getString("portraitPath", "");	
					// If the file is missing, "portrait_update" stays set.
					if(new File(portrait).exists()){
						String realTime=AppUtils.getTimeStamp();
						String code=AppUtils.buildSignature(realTime);
						String result=UserApi.uploadPortrait(portrait, code, realTime);
						
						if(HttpClientUtils.parseMap(result).containsKey("imgFileName")){
							String serverImgFileName=(String)HttpClientUtils.parseMap(result).get("imgFileName");
							// Keeps the text after the last slash, e.g. "img/u1/abc.jpg" gives
							// "abc.jpg"; a value with no slash is kept whole.
							String serverImgName=serverImgFileName.substring(serverImgFileName.lastIndexOf("/")+1);
							SharedPreferences.Editor editor=preferences.edit();
							// The new path is committed to the preferences before the local file
							// is renamed to match it.
							editor.putString("portraitPath", StoragePaths.portraitDir+"/"+serverImgName);
							editor.putBoolean("portrait_update", false);
							editor.commit();
							
							File newPortrait=new File(portrait);
							newPortrait.renameTo(new File(StoragePaths.portraitDir+"/"+serverImgName));
						}
					}
				}
			}
        }
    }
}
