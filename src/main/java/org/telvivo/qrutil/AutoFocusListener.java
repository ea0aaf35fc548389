/*
 * Forwards one camera auto-focus result to a Handler: the success flag is boxed into a message
 * with the stored code and sent after 1.5 seconds. The handler is then cleared, so later callbacks
 * are only logged until setHandler runs again.
 */
package org.telvivo.qrutil;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusListener implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusListener.class.getSimpleName();

	private Handler handler;

	private int message;
	
	final void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}
	
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message autoFocusMessage = handler.obtainMessage(message,
					Boolean.valueOf(success));
			handler.sendMessageDelayed(autoFocusMessage,
					1500L);
			this.handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}
	
}
