/*
 * Dialog in the MyDialog style whose window width is set after its content, either to 80 percent
 * of the display width (864 px on a 1080 px display) or to a caller-given pixel width.
 */
package org.telvivo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.telvivo.R;

public final class SizedDialog extends Dialog {

	public SizedDialog(Context context, int layoutRes) {
		super(context, R.style.MyDialog);
		setContentView(layoutRes);

		Window win = getWindow();
		Display d = win.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = win.getAttributes();
		p.width = (int) (d.getWidth() * 0.8);
		win.setAttributes(p);
	}

	public SizedDialog(Context context, View layout, int width) {
		super(context, R.style.MyDialog);
		setContentView(layout);

		Window win = getWindow();
		WindowManager.LayoutParams p = win.getAttributes();
		p.width = width;
		win.setAttributes(p);
	}

	/**
	 * 查找在dialog中界面上的控件
	 */
	public final View getView(int id) {
		return findViewById(id);
	}
}
