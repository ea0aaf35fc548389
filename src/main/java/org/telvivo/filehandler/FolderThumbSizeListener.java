/*
 * Sets the folder adapter's shared thumbnail size to 140×140, which later cover loads use for
 * subsampling.
 */
package org.telvivo.filehandler;

/**
 * 文件夹缩略图尺寸监听
 */
final class FolderThumbSizeListener implements ThumbSizeListener {
	
	private final FolderAdapter adapter;
	
	FolderThumbSizeListener(FolderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void applyDefaultSize() {
		adapter.thumbSize.set(140, 140);
	}
}
