/*
 * Holds one list row's icon, name, size and check views so an adapter can reuse them.
 */
package org.telvivo.filehandler;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 条目的视图缓存
 * 
 */
final class PickerRowHolder {

	ImageView iconView;
	TextView nameText;
	TextView sizeText;
	ImageView checkView;

}
