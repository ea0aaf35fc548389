/*
 * An ImageView that calls applyDefaultSize on the listener set through setMeasureListener after
 * each normal measure pass; with no listener set, it measures like a plain ImageView.
 */
package org.telvivo.filehandler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private ThumbSizeListener measureListener;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setMeasureListener(ThumbSizeListener measureListener) {
		this.measureListener = measureListener;
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		if (this.measureListener != null) {
			this.measureListener.applyDefaultSize();
		}
	}
}
