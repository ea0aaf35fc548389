/*
 * Applies the select-all box's state after the click: checked marks every position, overwriting
 * existing entries, and unchecked clears them all. Either way the grid redraws, and message 1
 * updates the count or hides the panel.
 */
package org.telvivo.filehandler;

import android.view.View;
import android.widget.CheckBox;

/**
 * 图片选择页面全选按钮监听
 */
final class ImageSelectAllListener implements View.OnClickListener {

	private final ImageActivity activity;
	
	ImageSelectAllListener(ImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 全选
		boolean checked = ((CheckBox) v).isChecked();
		if (checked) {
			ImageActivity.showPanelAnimated(activity);
			for (int i = 0; i < activity.imagePaths.size(); i++) {
				activity.checkedPositions.put(i, (String) activity.imagePaths.get(i));
			}
			activity.imageAdapter.notifyDataSetChanged();
			activity.handler.sendEmptyMessage(1);
		} else {
			// 清除所选
			activity.checkedPositions.clear();
			activity.imageAdapter.notifyDataSetChanged();
			activity.handler.sendEmptyMessage(1);
		}
	}
}
