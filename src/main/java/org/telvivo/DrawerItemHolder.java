/*
 * Caches a drawer row's icon and label views, kept as the row's tag by DrawerLeftAdapter.
 */
package org.telvivo;

import android.widget.ImageView;
import android.widget.TextView;

final class DrawerItemHolder {
	ImageView icon;
	TextView label;
}
