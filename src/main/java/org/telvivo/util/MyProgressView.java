/*
 * Custom view drawing progress as a red arc, 5 dp wide after density scaling, running clockwise
 * from twelve o'clock; setProgress maps 0 to 100 onto 0 to 360 degrees and redraws.
 */
package org.telvivo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.telvivo.BiuApplication;

public class MyProgressView extends View {

	private float sweepAngle;
	private Paint paint;
	private float strokeWidth = 5;
	private RectF arcBounds;
	private boolean useCenter;

	public MyProgressView(Context context) {
		this(context, null);
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xFFFF3C3C);
		paint.setStyle(Paint.Style.STROKE);
		strokeWidth = strokeWidth * BiuApplication.screenDensity;
		paint.setStrokeWidth(strokeWidth);
		useCenter = false;
	}

	public final void setProgress(int progress) {
		// Integer division truncates: 33 gives 11880 / 100 = 118 degrees.
		sweepAngle = progress * 360 / 100;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Bounds are fixed on the first draw. A canvas as wide as the screen gets a square of half
		// its width at the top left; any other canvas is filled. Both are inset by half the
		// stroke.
		if (arcBounds == null) {
			if (BiuApplication.screenWidth == canvas.getWidth()) {
				arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2,
						canvas.getWidth() / 2 - strokeWidth / 2,
						canvas.getWidth() / 2 - strokeWidth / 2);
			} else {
				arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2,
						canvas.getWidth() - strokeWidth / 2,
						canvas.getHeight() - strokeWidth / 2);
			}
		}

		canvas.drawArc(arcBounds, -90, sweepAngle, useCenter, paint);
	}
}
