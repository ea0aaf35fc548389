/*
 * Draws a QR bitmap inside a decorative frame image, both scaled into rectangles that are derived
 * from the canvas height on the first draw and then cached. Nothing is drawn until setQrBitmap
 * supplies a bitmap, which also requests a redraw.
 */
package org.telvivo.qrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.telvivo.R;

public class QRView extends View {

    private Bitmap qrBitmap = null;

    Rect frameRect, dataRect;

    private Paint paint;

    private Bitmap frameBitmap = null;

    /**
     * This constructor leaves paint and frameBitmap null; only the attribute constructor sets them
     * up.
     */
    public QRView(Context context) {
        super(context);
    }

    public QRView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);

        frameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.qr_frame);
    }

    public final void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == frameRect) {
            // A square with sides equal to the canvas height, anchored at the top-left corner.
            frameRect = new Rect(0, 0, canvas.getHeight(), canvas.getHeight());
        }
        if (null == dataRect) {
            // For a canvas height of 500 this gives (100, 50, 500, 450), a 400x400 square set
            // inside the frame. The cached rects do not follow later size changes.
            dataRect = new Rect(canvas.getHeight() / 5, canvas.getHeight() / 10, canvas.getHeight(), canvas.getHeight() * 9 / 10);
        }
        if (qrBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, frameRect, null);
            canvas.drawBitmap(qrBitmap, null, dataRect, this.paint);
        }
    }


}
