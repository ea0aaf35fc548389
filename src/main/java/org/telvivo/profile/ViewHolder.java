/*
 * Caches a list row's child views so that recycled rows skip findViewById.
 */
package org.telvivo.profile;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView nameText;
	TextView sizeText;
	TextView timeText;
	ImageView icon;
	ImageView portrait;
}
