/*
 * Handles what 1 by recomputing the total as checkedCount plus checkedPositions.size(). Zero hides
 * the panel; otherwise the total is shown, so 2 and 3 give "5". Other codes are ignored.
 */
package org.telvivo.filehandler;

import android.os.Handler;
import android.os.Message;

/**
 * 图片选择页面通知消息
 */
final class ImageHandler extends Handler {
	
	private final ImageActivity activity;
	
	ImageHandler(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int count = activity.checkedCount + activity.checkedPositions.size();
			if (count == 0) {
				activity.hidePanel();
			} else {
				activity.sendText.setText("" + count);
			}
			break;
		}
	}
}
