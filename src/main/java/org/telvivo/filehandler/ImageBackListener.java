/*
 * Closes the image page on back. While the selection panel is shown, it returns result code 2 with
 * the checked paths under "checkedData"; otherwise it returns code 3 with no data.
 */
package org.telvivo.filehandler;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片选择页面回退按钮监听
 */
final class ImageBackListener implements View.OnClickListener {
	
	private final ImageActivity activity;
	
	ImageBackListener(ImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.panelShown) {
			Intent checkedData = new Intent();
			ArrayList sendList = new ArrayList();
			for (int i = 0; i < activity.checkedPositions.size(); i++) {
				sendList.add(activity.checkedPositions.valueAt(i));
			}
			checkedData.putStringArrayListExtra("checkedData", sendList);
			activity.setResult(2, checkedData);
		} else {
			activity.setResult(3);
		}
		activity.finish();
	}
}
