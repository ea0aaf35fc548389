/*
 * Receives a loaded bitmap, possibly null, with its requested path.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface BitmapCallback {
	
	public void onBitmapLoaded(Bitmap bitmap, String path);
}
