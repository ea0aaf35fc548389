/*
 * Receives a thumbnail loaded for a history row and puts it into the ImageView under parent whose
 * tag equals the loaded path. If that row was recycled and retagged, no view matches and the
 * bitmap is dropped.
 */
package org.telvivo.profile;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.telvivo.filehandler.BitmapCallback;

final class FileThumbCallback implements BitmapCallback {

    final TransHistoryAdapter adapter;
    private final ViewGroup parent;
    FileThumbCallback(TransHistoryAdapter adapter,ViewGroup parent){
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String tag) {
        ImageView fileImage = (ImageView)(parent.findViewWithTag(tag));
        if(bitmap != null && fileImage!=null){
            fileImage.setImageBitmap(bitmap);
        }
    }
}
