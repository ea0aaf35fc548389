/*
 * Process-wide singleton that serves bitmaps from an in-memory LRU cache and, on a miss, loads
 * them on a pool of three threads. loadBitmap returns a hit at once. On a miss it returns null,
 * and the callback gets the result later through a handler on the calling thread.
 */
package org.telvivo.filehandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载
 */
public final class ImageLoader {
	
	private static ImageLoader instance = new ImageLoader();

	android.support.v4.util.LruCache cache = null;

	/**
	 * Replaced on every getInstance call; load tasks use it to reach the package manager.
	 */
	static Context appContext;
	
	public final static int TYPE_PHOTO = 1;
	public final static int TYPE_VIDEO = 2;
	public final static int TYPE_APP = 3;
	public final static int TYPE_APPFILE = 4;
	
	private ExecutorService threadPool = Executors.newFixedThreadPool(3);

	private ImageLoader() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		System.out.println("maxMemory=" + maxMemory);
		// A fifth of the heap limit in bytes, since sizeOf counts bytes; a limit of 268435456
		// gives 53687091.
		int cacheSize = maxMemory / 5;
		cache = new BitmapMemoryCache(this, cacheSize);
	}

	private Bitmap getCachedBitmap(final String key) {
		return (Bitmap) cache.get(key);
	}

	public static ImageLoader getInstance(Context context) {
		appContext = context;
		return instance;
	}

	/**
	 * 异步方式加载图片
	 * 
	 * @param type			图片类型(1.照片,2.视频,3.APP)
	 * @param path				图片路径
	 * @param thumbSize			缩略图尺寸
	 * @param callback			加载完成的回调
	 * @return 返回缓存中获得的bitmap
	 */
	public Bitmap loadBitmap(int type, String path, Point thumbSize,
							BitmapCallback callback) {
		Bitmap bitmap = null;
		
		File file = new File(path);
		// App-type paths skip the file check. Other types with a missing file return null and
		// never call back.
		if (type != TYPE_APP && !file.exists()) {
			return null;
		}

		bitmap = getCachedBitmap(path);

		BitmapResultHandler handler = new BitmapResultHandler(this, callback, path);

		if (bitmap == null) {
			threadPool.execute(new BitmapLoadTask(this, type, path, thumbSize, handler));
		}
		
		return bitmap;
	}

}
