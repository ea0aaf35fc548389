/*
 * Sets a loaded cover on the ImageView under the parent that is still tagged with its path, and
 * drops it if the row was recycled. A result for the first row also makes the adapter redraw all
 * rows.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 文件缩略图显示回调
 */
final class FolderBitmapCallback implements BitmapCallback {

	private final ViewGroup parent;
	private final int position;
	
	final FolderAdapter adapter;
	
	FolderBitmapCallback(FolderAdapter adapter, ViewGroup parent, int position) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView iv = (ImageView) parent.findViewWithTag(path);
		if (bitmap != null && iv != null) {
			iv.setImageBitmap(bitmap);
			if (position == 0) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
