/*
 * Screen listing the logged-in user's transfer history. onCreate wires the back button, list and
 * adapter, then TransHistoryLoadTask fills listData and the adapter off the UI thread. Tapping a
 * row calls showPopupMenu, which offers open, share and delete actions bound to that row's map.
 * Delete passes through a confirm dialog to deleteRecord. The deleteFile flag is shared state: the
 * delete dialog resets it, its checkbox sets it, and the confirm handler reads it.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.telvivo.BiuApplication;
import org.telvivo.R;

public class TransHistoryActivity extends Activity {
	TextView titleView;
	ImageButton backButton;
	ProgressBar progressBar;
	ListView listView;
	TransHistoryAdapter adapter;
	ArrayList listData;
	PopupWindow popupWindow;
	View popupView;
	/**
	 * False means deleteRecord removes only the history entry and keeps the file on disk.
	 */
	boolean deleteFile = false;

	public final void showPopupMenu(View v, Map fileInfo, int position) {
		// The popup is built and measured once, on the first call; later calls reuse it and only
		// rebind the three actions.
		if (popupWindow == null) {
			popupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
			// Width is two fifths of the screen, e.g. 432 px on a 1080 px screen; height wraps the
			// content.
			popupWindow = new PopupWindow(popupView, BiuApplication.screenWidth * 2 / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// Setting a background lets the focusable popup close on an outside touch or the back
			// key.
			popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

			// measure the popup once so its height is known before it is shown
			final View view = popupView;
			ViewGroup.LayoutParams p = view.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// A parent spec of 0 is UNSPECIFIED, so MATCH_PARENT or WRAP_CONTENT widths are
			// measured unconstrained; only a fixed p.width gives an exact size.
			int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
			int lpHeight = p.height;
			int childHeightSpec;
			// A fixed layout height is used exactly, while MATCH_PARENT (-1) or WRAP_CONTENT (-2)
			// fall to UNSPECIFIED so the view reports its natural height.
			if (lpHeight > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			// After this, getMeasuredHeight() holds the height used below to pick the side the
			// popup opens on.
			view.measure(childWidthSpec, childHeightSpec);
		}

		// Listeners are replaced on every call so each action works on the row just tapped, not on
		// the row from the previous opening.
		popupView.findViewById(R.id.textView1).setOnClickListener(
				new TransHistoryOpenFileListener(this, fileInfo));
		popupView.findViewById(R.id.textView2).setOnClickListener(
				new TransHistoryShareListener(this, fileInfo));
		popupView.findViewById(R.id.textView3).setOnClickListener(
				new TransHistoryDeleteListener(this, fileInfo, position));

		// show below the item if it fits inside the list, otherwise above it
		if (v.getTop() + v.getHeight() / 2 + popupView.getMeasuredHeight() < listView.getHeight()) {
			popupView.setBackgroundResource(R.drawable.popupwindow_down);
			// showAsDropDown anchors below the row; lifting by a third of its height puts the
			// popup top two thirds down, e.g. a 90 px row gives offset -30, top 60 px below the
			// row's top.
			popupWindow.showAsDropDown(v, BiuApplication.screenWidth / 2, -v.getHeight() / 3);
		} else {
			popupView.setBackgroundResource(R.drawable.popupwindow_up);
			// The popup is lifted by its own height plus two thirds of the row, e.g. row 90, popup
			// 300 gives offset -360, so its bottom sits 30 px below the row's top.
			popupWindow.showAsDropDown(v, BiuApplication.screenWidth / 2,
					-popupView.getMeasuredHeight() - v.getHeight() * 2 / 3);
		}
	}

	/**
	 * Removes the file first only when deleteFile is set and the path is an existing regular file.
	 * It then deletes the history entry matched by path and time and drops the row at position
	 * from the adapter.
	 */
	public final void deleteRecord(String filePath, String time, int position, boolean deleteFile) {
		//删除文件 
		File file = new File(filePath);
		if (deleteFile && file.isFile() && file.exists()) {
			file.delete();
		}

		//删除传输记录 
		BiuApplication.profileManager.deleteTransfer(filePath, time);
		// position must still index the same item in adapter.items; the list shrinks by one and
		// later rows shift down.
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(this.getString(R.string.transHistory));
		backButton = (ImageButton) this.findViewById(R.id.backBtn);
		backButton.setOnClickListener(new TransHistoryBackListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new TransHistoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TransHistoryItemClickListener(this));

		// Loading starts last, after adapter and progressBar are assigned, because the task's
		// callbacks use both.
		TransHistoryLoadTask task = new TransHistoryLoadTask(this);
		task.execute("");
	}
}
