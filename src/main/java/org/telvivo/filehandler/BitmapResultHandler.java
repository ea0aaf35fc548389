/*
 * Delivers a load task's bitmap, which may be null, to the callback together with the requested
 * path. Built without a Looper argument, it runs on the thread that created it in loadBitmap.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 执行加载图片的结果返回处理
 */
final class BitmapResultHandler extends Handler {

	private final String path;
	private final BitmapCallback callback;

	final ImageLoader loader;
	
	BitmapResultHandler(ImageLoader loader, BitmapCallback callback, String path) {
		this.loader = loader;
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bitmap bitmap = (Bitmap) msg.obj;
		callback.onBitmapLoaded(bitmap, path);
	}
}
