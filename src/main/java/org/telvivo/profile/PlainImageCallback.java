/*
 * Puts a bitmap that finished loading into the ImageView within the parent list whose tag equals
 * the given tag. If no view carries that tag any more, for example after its row was retagged, or
 * if the bitmap is null, nothing is set.
 */
package org.telvivo.profile;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.telvivo.filehandler.BitmapCallback;

final class PlainImageCallback implements BitmapCallback {
	private final ViewGroup parent;
	final InboxAdapter adapter;

	PlainImageCallback(final InboxAdapter adapter, final ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap, final String tag) {
		final ImageView imageView = (ImageView) parent.findViewWithTag(tag);
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
