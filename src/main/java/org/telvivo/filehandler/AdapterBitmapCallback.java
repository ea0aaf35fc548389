/*
 * Puts a loaded bitmap on the ImageView under the parent whose tag equals its path; if the bitmap
 * is null or no view carries that tag any more, nothing changes.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 加载应用软件Icon后的回调
 */
final class AdapterBitmapCallback implements BitmapCallback {
	
	private final ViewGroup parent;

	final AppListAdapter owner;
	
	AdapterBitmapCallback(AppListAdapter owner, ViewGroup parent) {
		this.owner = owner;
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
