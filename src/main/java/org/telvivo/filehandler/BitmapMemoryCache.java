/*
 * LRU bitmap cache whose limit is in bytes, since each entry counts row bytes times height, e.g.
 * 400 × 100 = 40000.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;

/**
 * 加载图片缓存
 */
final class BitmapMemoryCache extends android.support.v4.util.LruCache<String, Bitmap> {
	
	private final ImageLoader loader;

	BitmapMemoryCache(ImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
