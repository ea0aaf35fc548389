/*
 * Lists inbox transfer records and lets the user open, resend or delete each one through a popup
 * menu. onCreate sets up the list with an InboxAdapter and starts LoadInboxTask; showRecordMenu
 * attaches open, send and delete listeners for one row; the two static methods build the send and
 * delete confirmation dialogs; and removeRecord updates storage, the adapter's items and the list.
 * Each listener receives this activity, so it can reach these methods and the shared
 * deleteFileChecked flag.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;

public class InboxActivity extends Activity {

	View popupView;
	PopupWindow popupWindow;
	TextView titleTextView;
	ImageButton backButton;
	ListView listView;
	LinearLayout savePathLayout; 

	ProgressBar progressBar;

	ArrayList records;
	InboxAdapter adapter;
	
	/**
	 * Holds the delete dialog's choice to also delete the file; showDeleteRecordDialog resets it
	 * to false each time it opens.
	 */
	boolean deleteFileChecked = false;

	/**
	 * Lists the record's "fileName", formatted "fileSize" and "filePath" map entries; "fileSize"
	 * must be a decimal string, or Long.parseLong throws before the dialog appears.
	 */
	static void showSendFileDialog(InboxActivity activity, Map map) {
		SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
		((TextView) dialog.getView(R.id.title)).setText(activity.getString(R.string.tip_sendfile));
		((TextView) dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView) dialog.getView(R.id.content)).setText(activity.getString(R.string.fileName) + ":\n"
				+ (String) map.get("fileName") + "\n\n" + activity.getString(R.string.fileSize) + ":\n"
				+ AppUtils.formatFileSize(Long.valueOf(Long.parseLong((String) map.get("fileSize"))))
				+ "\n\n" + activity.getString(R.string.filePath) + ":\n" + (String) map.get("filePath"));
		((Button) dialog.getView(R.id.cancel)).setText(activity.getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogListener(activity, dialog));
		((Button) dialog.getView(R.id.confirm)).setText(activity.getString(R.string.confirm));
		dialog.getView(R.id.confirm).setOnClickListener(new ConfirmListener(activity, dialog, map));
		dialog.show();
	}

	static void showDeleteRecordDialog(InboxActivity activity, Map map, int position) {
		SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
		((TextView) dialog.getView(R.id.title)).setText(activity.getString(R.string.tip_deleteRecord));
		((TextView) dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView) dialog.getView(R.id.content)).setText(activity.getString(R.string.fileName) + ":\n"
				+ (String) map.get("fileName") + "\n\n" + activity.getString(R.string.fileSize) + ":\n"
				+ AppUtils.formatFileSize(Long.valueOf(Long.parseLong((String) map.get("fileSize"))))
				+ "\n\n" + activity.getString(R.string.filePath) + ":\n" + (String) map.get("filePath"));
		// The shared dialog layout's check box is made visible here to offer removing the file
		// along with the record.
		CheckBox box = (CheckBox) dialog.getView(R.id.checkBox1);
		box.setVisibility(View.VISIBLE);
		box.setText(activity.getString(R.string.tip_deleteFile));
		// Cleared so a choice made in an earlier dialog does not carry over.
		activity.deleteFileChecked = false;
		box.setOnCheckedChangeListener(new CheckedChangeListener(activity));
		((Button) dialog.getView(R.id.cancel)).setText(activity.getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogClickListener(activity, dialog));
		((Button) dialog.getView(R.id.confirm)).setText(activity.getString(R.string.confirm));
		dialog.getView(R.id.confirm).setOnClickListener(new InboxDeleteRecordListener(activity, dialog, map, position));
		dialog.show();
	}

	public final void showRecordMenu(final View v, final Map data, final int position) {

		// The popup is inflated and measured once, on first use, then reused for later rows; its
		// width is two fifths of the screen, e.g. 432 px on a 1080 px screen.
		if (popupWindow == null) {
			popupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
			popupWindow = new PopupWindow(popupView, BiuApplication.screenWidth * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			// measure the popup so its height is known before it is shown
			ViewGroup.LayoutParams params = popupView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// With a parent spec of 0 (unspecified), MATCH_PARENT or WRAP_CONTENT yields an
			// unspecified width, and a non-positive height yields an unspecified height, so
			// getMeasuredHeight later gives the popup's natural height.
			int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
			int height = params.height;
			popupView.measure(widthSpec,
					height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}

		View tv1 = popupView.findViewById(R.id.textView1);
		View tv2 = popupView.findViewById(R.id.textView2);
		View tv3 = popupView.findViewById(R.id.textView3);

		// New listeners are built on every call so the reused menu entries act on this row's data
		// and position.
		View.OnClickListener listener1 = new OpenFileListener(this, data);
		View.OnClickListener listener2 = new InboxSendFileListener(this, data);
		View.OnClickListener listener3 = new InboxDeleteListener(this, data, position);

		tv1.setOnClickListener(listener1);
		tv2.setOnClickListener(listener2);
		tv3.setOnClickListener(listener3);

		// set menu position
		if (v.getTop() + (v.getHeight() / 2) + popupView.getMeasuredHeight() < listView.getHeight()) {
			popupView.setBackgroundResource(R.drawable.popupwindow_down);
			popupWindow.showAsDropDown(v, BiuApplication.screenWidth / 2, -v.getHeight() / 3);
		}
		else {
			popupView.setBackgroundResource(R.drawable.popupwindow_up);
			// Otherwise the negative offset lifts the popup by its own height plus two thirds of
			// the row height so it sits above the row.
			popupWindow.showAsDropDown(v, BiuApplication.screenWidth / 2, - (popupView.getMeasuredHeight()) - (v.getHeight() * 2 / 3));
		}
	}

	/**
	 * With delFile the file is removed only when the path names an existing regular file; the
	 * stored transfer and the adapter row are removed either way, so position must still index
	 * adapter.items.
	 */
	public final void removeRecord(String filePath, String time, int position, boolean delFile) {

		if (delFile) {
			File file = new File(filePath);
			if (file.isFile() && file.exists())
				file.delete();
		}

		BiuApplication.profileManager.deleteTransfer(filePath, time);
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getString(R.string.inbox));
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new CloseActivityClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new InboxAdapter(this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new InboxItemClickListener(this));
		
		savePathLayout = (LinearLayout) findViewById(R.id.savePathLayout);
		savePathLayout.setVisibility(View.VISIBLE);

		new LoadInboxTask(this).execute("");
	}
}
