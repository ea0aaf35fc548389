/*
 * Sets the image adapter's shared thumbnail size to 120×120 for later loads.
 */
package org.telvivo.filehandler;

/**
 * 图片缩略图尺寸监听
 */
final class ImageThumbSizeListener implements ThumbSizeListener {
	
	private final ImageAdapter adapter;
	
	ImageThumbSizeListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void applyDefaultSize() {
		adapter.thumbSize.set(120, 120);
	}
}
