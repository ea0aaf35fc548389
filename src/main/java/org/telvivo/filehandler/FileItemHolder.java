/*
 * Caches the four views of an audio list row so getView can skip repeated findViewById calls.
 */
package org.telvivo.filehandler;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件条目的视图缓存
 * 
 */
final class FileItemHolder {

	ImageView iconView;
	TextView nameText;
	TextView sizeText;
	ImageView checkView;

}
