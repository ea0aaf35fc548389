/*
 * Drives a camera scan from the thread that builds it. The constructor starts a DecodeThread and
 * the camera preview, then asks for one preview frame to go to the decode thread and for an
 * autofocus callback to come back here. The decode side answers each frame with decode_succeeded
 * or decode_failed. A failure requests the next frame; a success returns the decoded text, with
 * the mode and type given at construction, as the activity result and finishes the activity.
 * quitSynchronously stops the preview, ends the decode thread and drops any results still queued.
 */
package org.telvivo.qrutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.telvivo.R;

public final class DecodeHandler extends Handler {

	private final Activity activity;
	private final DecodeThread decodeThread;
	/**
	 * Starts as SUCCESS so that the first restartPreview call passes its guard and moves to
	 * PREVIEW.
	 */
	private DecodeState state;
	private String resultMode;
	private int resultType;
	
	public DecodeHandler(Activity activity, String characterSet, String mode, int type) {
		this.activity = activity;
	    decodeThread = new DecodeThread(this, characterSet);
	    decodeThread.start();
	    state = DecodeState.SUCCESS;
	    resultMode = mode;
	    resultType = type;
	    CameraManager.getInstance().startPreview();
	    restartPreview();
	}

	private void restartPreview() {
		// Acts only after a success, so a restart request during PREVIEW or after DONE queues no
		// second frame request.
		if (state == DecodeState.SUCCESS) {
			state = DecodeState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
			CameraManager.getInstance().requestAutoFocus(this);
		}
	}
	
	public final void quitSynchronously() {
	    state = DecodeState.DONE;
	    CameraManager.getInstance().stopPreview();
	    Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
	    quit.sendToTarget();
	    try {
	      // Blocks until the decode looper has handled the quit message and the thread has ended.
	      decodeThread.join();
	    } catch (InterruptedException ie) {
	      // continue
	    }
	    // Results the decode thread posted before quitting are discarded, so none is handled after
	    // shutdown.
	    removeMessages(R.id.decode_succeeded);
	    removeMessages(R.id.decode_failed);
	}
	
	@Override
	public final void handleMessage(Message message) {
	    switch (message.what) {
		  case R.id.auto_focus:
		      // Autofocus is re-requested only while previewing, so the focus loop stops once a
		      // code is found or scanning has quit.
		      if (state == DecodeState.PREVIEW) {
		        CameraManager.getInstance().requestAutoFocus(this);
		      }
		      break;
		  case R.id.restart_preview:
		      restartPreview();
		      break;
		  case R.id.decode_succeeded:
			  state = DecodeState.SUCCESS;
			  Intent intent = new Intent();
			  intent.putExtra("mode", resultMode);
			  intent.putExtra("type", resultType);
			  intent.putExtra("data", (String)message.obj);
			  activity.setResult(Activity.RESULT_OK, intent);
			  activity.finish();
		      break;
		  case R.id.decode_failed:
			    // We're decoding as fast as possible, so when one decode fails, start another.
			    state = DecodeState.PREVIEW;
			    CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
			    break;
		}
	}
}
