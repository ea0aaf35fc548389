/*
 * Caches a folder row's thumbnail and three text views for reuse.
 */
package org.telvivo.filehandler;

import android.widget.TextView;

/**
 * 文件页面布局对象
 */
final class FolderViewHolder {
	MyImageView thumbnail;
	TextView folderName;
	TextView countText;
	TextView checkedNum;
}
