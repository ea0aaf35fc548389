/*
 * Thread that owns the decode looper. run prepares a Looper, creates the DecodeLoopHandler on it
 * and only then releases the latch. As a result, getHandler, called from other threads, blocks
 * until the handler exists. The hints carry the character set when one is given.
 */
package org.telvivo.qrutil;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {		// 解码线程
												// 创建一个DecodeLoopHandler去处理解码信息

	private final DecodeHandler resultHandler;
	private Handler handler;
	private final Hashtable hints;
	private final CountDownLatch handlerInitLatch;
	
	DecodeThread(DecodeHandler resultHandler, String characterSet) {
	    this.resultHandler = resultHandler;
	    handlerInitLatch = new CountDownLatch(1);
	    hints = new Hashtable(3);
	    if (characterSet != null) {
	      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
	    }
	}
	
	public final Handler getHandler() {
	    try {
	      // If this wait is interrupted, the method returns whatever handler is set, which may
	      // still be null.
	      handlerInitLatch.await();
	    } catch (InterruptedException ie) {
	    }
	    return handler;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
	    handler = new DecodeLoopHandler(resultHandler, hints);
	    // Counted down before loop(), because loop() does not return until the looper quits.
	    handlerInitLatch.countDown();
	    Looper.loop();
	}
}
