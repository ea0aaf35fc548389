/*
 * Runs a Timer for as long as the service exists. The Timer fires PushTask five seconds after
 * creation and then every two hours, and onDestroy cancels it. Binding is not supported.
 */
package org.telvivo.cloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

public class BiuService extends Service{
	/**
	 * 1000*60*60*2 = 7,200,000 ms, so PushTask runs every two hours.
	 */
	long intervalMillis=1000*60*60*2;
	Timer timer;
	
	public void onCreate() {
		System.out.println("BiuService  onCreate");
		timer=new Timer();
		timer.schedule(new PushTask(this), 5000, intervalMillis);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("BiuService  onStart");
		return super.onStartCommand(intent, flags, startId);
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		if(timer!=null){
			timer.cancel();
		}
		
		System.out.println("BiuService  onDestroy");
	}
}
