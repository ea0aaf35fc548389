/*
 * Receives a sender portrait loaded for a history row and passes it to AppUtils.toCircleBitmap
 * with half its width, 40 for an 80-pixel-wide bitmap. It shows the result in the view under
 * parent still tagged with that path. A null bitmap or no matching view changes nothing.
 */
package org.telvivo.profile;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.telvivo.filehandler.BitmapCallback;
import org.telvivo.util.AppUtils;

final class FromPortraitCallback implements BitmapCallback {

    final TransHistoryAdapter adapter;
    private final ViewGroup parent;
    FromPortraitCallback(TransHistoryAdapter adapter,ViewGroup parent){
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String tag) {
        ImageView pView = (ImageView)(parent.findViewWithTag(tag));
        if(bitmap != null && pView!=null){
            bitmap = AppUtils.toCircleBitmap(bitmap, bitmap.getWidth()/2);
            pView.setImageBitmap(bitmap);
        }
    }
}
