/*
 * Shows a loaded thumbnail on the ImageView under the grid that is still tagged with its path; a
 * null bitmap or a cell recycled to another path leaves the view unchanged.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片缩略图加载后的回调
 */
final class ImageBitmapCallback implements BitmapCallback {
	
	private final ViewGroup parent;
	
	final ImageAdapter adapter;
	
	ImageBitmapCallback(ImageAdapter adapter, ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView iv = (ImageView) parent.findViewWithTag(path);
		if (bitmap != null && iv != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
