package org.telvivo.filehandler;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of one row's icon, name, check mark and size views.
 */
final class PickerItemHolder {
   ImageView iconView;
   TextView nameText;
   ImageView checkView;
   TextView sizeText;

}
