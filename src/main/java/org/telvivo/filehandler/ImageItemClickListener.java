/*
 * Toggles one image's selection on click, keeps the select-all box in step, and refreshes the grid
 * and the count.
 */
package org.telvivo.filehandler;

import android.view.View;
import android.widget.AdapterView;

/**
 * 图片选择项点击监听
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	
	private final ImageActivity activity;
	
	ImageItemClickListener(ImageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 更新界面并选择恰当的默认按钮
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The panel is shown even on a deselect; message 1 then hides it again if the total drops
		// to zero.
		ImageActivity.showPanelAnimated(activity);
		if (activity.checkedPositions.get(position) == null) {
			activity.checkedPositions.put(position, (String) activity.imagePaths.get(position));
			// Ticks select-all only when every path is checked, e.g. 12 of 12.
			if (activity.checkedPositions.size() == activity.imagePaths.size()) {
				activity.selectAllCheckBox.setChecked(true);
			}
		} else {
			activity.selectAllCheckBox.setChecked(false);
			activity.checkedPositions.remove(position);
		}
		
		activity.imageAdapter.notifyDataSetChanged();
		activity.handler.sendEmptyMessage(1);
	}
}
