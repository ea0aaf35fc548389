/*
 * Decodes one thumbnail or icon on a pool thread and hands it back through a handler. The type
 * picks the source: a subsampled image file, a video frame scaled to the requested size, an icon
 * from AppUtils, or the icon inside a package archive file. The result is posted to the handler
 * first and then stored in the loader's shared cache under the path. It is null on any failure or
 * unknown type.
 */
package org.telvivo.filehandler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import org.telvivo.util.AppUtils;

/**
 * 批量加载图片任务
 */
final class BitmapLoadTask implements Runnable {

	private final int type;
	private final String path;
	private final Point size;
	
	private final Handler handler;
	
	final ImageLoader loader;

	BitmapLoadTask(ImageLoader loader, int type, String path, Point size, Handler handler) {
		this.loader = loader;
		this.type = type;
		this.path = path;
		this.size = size;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		
		// A null size becomes 0×0, which leaves photos at full resolution with scale 1.
		int width = size == null ? 0 : size.x;
		int height = size == null ? 0 : size.y;
		
		switch (type) {
		case ImageLoader.TYPE_PHOTO:
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight, so the sample size can be chosen
			// before any pixels are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int scale = 1;
			if (width != 0 && height != 0) {
				if (options.outWidth > width || options.outHeight > height) {
					final int widthRatio = Math.round((float) options.outWidth / (float) width);
					final int heightRatio = Math.round((float) options.outHeight / (float) height);
					// The smaller rounded ratio wins. For example, 1000×600 with size 120×120 gives
					// ratios 8 and 5, so inSampleSize is 5.
					scale = widthRatio >= heightRatio ? heightRatio : widthRatio;
				}
			}
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
			break;
		case ImageLoader.TYPE_VIDEO:
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
			// OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the frame bitmap once it is
			// cropped and scaled to width × height.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			break;
		case ImageLoader.TYPE_APP:
			bitmap = AppUtils.getAppIcon(ImageLoader.appContext, path);
			break;
		case ImageLoader.TYPE_APPFILE:
			PackageManager pm = ImageLoader.appContext.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				// Pointing both source dirs at the archive lets the package manager load the icon
				// resources from that file.
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				Drawable icon = pm.getApplicationIcon(appInfo);
				if (icon instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) icon).getBitmap();
				} else {
					// An adaptive or vector icon is drawn into a bitmap of its own size.
					bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					icon.draw(new Canvas(bitmap));
				}
			}
			break;
		}
		
		// The message runs on the handler's thread, where the callback is invoked; a null bitmap
		// is delivered too.
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		handler.sendMessage(msg);
		// Locked on the cache because up to three pool threads write to it. An existing entry for
		// the path is kept, so duplicate loads store only the first result.
		synchronized (loader.cache) {
			if (loader.cache.get(path) == null && bitmap != null) {
				loader.cache.put(path, bitmap);
			}
		}
	}
}
