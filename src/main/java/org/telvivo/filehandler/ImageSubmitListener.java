/*
 * Confirms the selection: the checked paths go under "checkedData" with RESULT_OK and the page
 * closes, whether or not the panel is shown. An empty selection sends an empty list.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片选择页面确认选择按钮监听
 */
final class ImageSubmitListener implements View.OnClickListener {
	
	private final ImageActivity activity;
	
	ImageSubmitListener(ImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent data = new Intent();
		ArrayList sendList = new ArrayList();
		for (int i = 0; i < activity.checkedPositions.size(); i++) {
			sendList.add(activity.checkedPositions.valueAt(i));
		}
		data.putStringArrayListExtra("checkedData", sendList);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
