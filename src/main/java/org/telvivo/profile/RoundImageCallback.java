/*
 * Shows a portrait that finished loading in the ImageView within the parent list tagged with the
 * given path, cropped to a circle with half its width as the radius. A null bitmap, or a path no
 * view is tagged with, is skipped.
 */
package org.telvivo.profile;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.telvivo.filehandler.BitmapCallback;
import org.telvivo.util.AppUtils;

final class RoundImageCallback implements BitmapCallback {
	private final ViewGroup parent;
	final InboxAdapter adapter;

	RoundImageCallback(final InboxAdapter adapter, final ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap, final String tag) {
		final ImageView imageView = (ImageView) parent.findViewWithTag(tag);
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(AppUtils.toCircleBitmap(bitmap, bitmap.getWidth() / 2));
		}
	}
}
