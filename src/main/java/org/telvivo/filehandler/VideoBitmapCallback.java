/*
 * Sets a loaded video thumbnail on the ImageView under the list that still matches its path; a
 * null bitmap or a row recycled to another video is ignored.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 加载软件视频缩略图后的回调
 */
final class VideoBitmapCallback implements BitmapCallback {
	
	private final ViewGroup parent;

	final VideoAdapter adapter;
	
	VideoBitmapCallback(VideoAdapter adapter, ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		// The path is used as the view tag.
		ImageView iv = (ImageView) parent.findViewWithTag(path);
		if (bitmap != null && iv != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
