/*
 * Caches a picker row's name, size, icon and check views for reuse.
 */
package org.telvivo.filehandler;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已选择项的布局对象
 */
final class PickerItemHolder {
	TextView nameText;
	TextView sizeText;
	ImageView iconView;
	ImageView checkView;
}
