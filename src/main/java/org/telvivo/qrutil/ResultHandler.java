/*
 * Finishes the given activity when a message arrives. Message 1 sets RESULT_OK with the activity's
 * own launch intent, and message 2 sets result code 2. Other codes and a null activity are
 * ignored.
 */
package org.telvivo.qrutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler{
	private Activity activity;
	
	public ResultHandler(Activity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(activity!=null){
			if(msg.what==1){
				Intent intent = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, intent);
		        activity.finish();
			}else if(msg.what==2){
				activity.setResult(2);
		        activity.finish();
			}
		}
	}
}
