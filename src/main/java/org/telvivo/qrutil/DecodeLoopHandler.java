/*
 * Runs on the decode thread's looper. Each decode message carries a camera frame as bytes, with
 * width in arg1 and height in arg2. CameraManager turns the frame into a cropped luminance source,
 * which is binarized and passed to a QRCodeReader with the hints. Each frame then gets one reply
 * to the result handler: decode_succeeded with the text, or decode_failed. A quit message clears
 * running and stops the looper.
 */
package org.telvivo.qrutil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

import org.telvivo.R;

/**
 * Handler for decoding.
 */
final class DecodeLoopHandler extends Handler {
	
	/**
	 * Cleared by quit, so any message already queued behind the quit is ignored.
	 */
	private boolean running = true;
	private final MultiFormatReader multiFormatReader;
	private final Handler resultHandler;
	private QRCodeReader decodeReader;
	private final Hashtable hints;
	
	DecodeLoopHandler(Handler resultHandler, Hashtable hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		decodeReader = new QRCodeReader();
		this.hints = hints;
		this.resultHandler = resultHandler;
	}

	@Override
	public final void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
			case R.id.decode:
				byte[] data = (byte[]) message.obj;
				final int width = message.arg1;
				final int height = message.arg2;
				final CropLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
				final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
	        
		        // A ReaderException, thrown when no code is found in the frame, leaves this null
		        // and is reported as a failure rather than propagated.
		        Result rawResult = null;
		        try {
		        	rawResult = decodeReader.decode(bitmap, hints);
		        } catch (ReaderException re) {
		        } finally {
		        	// Reset after every attempt, success or failure, so no reader state carries
		        	// into the next frame.
		        	decodeReader.reset();
		        }
		        
		        if (rawResult != null) {
		        	// 通知结果
		        	Message.obtain(resultHandler, R.id.decode_succeeded, rawResult.getText()).sendToTarget();
		        } else {
		        	Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		        }
				break;
			case R.id.quit:
				running = false;
				Looper.myLooper().quit();
				break;
		}
	}
}
