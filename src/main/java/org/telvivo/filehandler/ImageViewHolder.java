/*
 * Caches a grid cell's thumbnail, check mark and spacer views for reuse.
 */
package org.telvivo.filehandler;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图片页面布局对象
 */
final class ImageViewHolder {
	MyImageView thumbnail;
	ImageView checkView;
	LinearLayout spaceLayout;
}
