/*
 * Holds the views of one inflated history row; TransHistoryAdapter stores it as the row's tag so
 * reused rows skip findViewById.
 */
package org.telvivo.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HistoryViewHolder {
    TextView nameText;
    TextView sizeText;
    TextView timeText;
    ImageView fileImage;
    LinearLayout fileLayout;
    LinearLayout sendToLayout;
    ImageView toPortrait;
    TextView toName;
    LinearLayout fromLayout;
    ImageView fromPortrait;
    TextView fromName;
}
