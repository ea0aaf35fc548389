/*
 * Screen for moving contacts, messages, photos and apps to another phone; four category rows and
 * the send button get click listeners holding this activity. queueSelectedFiles turns the checked
 * categories into SelectionStore entries, each with a path, a size and a category code.
 * startPrepareTask hands the four choices and a start time to ChangePhoneSendTask. Contacts and
 * messages come from fixed files under external storage, and photos and apps come from the
 * photoItems and appItems lists this activity holds.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.telvivo.R;

public class ChangePhoneActivity extends Activity {
	TextView titleText;
	ImageButton backButton;
	CheckBox contactCheckBox, messageCheckBox, photoCheckBox, appCheckBox;
	LinearLayout contactLayout, smsLayout, photoLayout, appLayout;
	Button sendButton;
	/**
	 * Both paths are fixed from the external storage root when the activity is constructed.
	 */
	final String contactsPath = Environment.getExternalStorageDirectory() + "/Biu/temp/contacts.vcf";
	final String messagePath = Environment.getExternalStorageDirectory() + "/Biu/temp/message.obj";
	/**
	 * Lists of Map entries; queueSelectedFiles skips a list while it is null.
	 */
	ArrayList photoItems, appItems;
	/**
	 * volatile, so a write from one thread is seen by reads on another without locking.
	 */
	volatile boolean enabled = true;

	// Queues every checked, non-empty item for sending, tagged with its file type.
	static void queueSelectedFiles(ChangePhoneActivity activity) {
		// Clears first, so each call rebuilds the selection from scratch rather than appending to
		// the last one.
		SelectionStore.clearSelected();
		File contactsFile = new File(activity.contactsPath);
		// A file that is missing or 0 bytes long is left out even when its box is checked.
		if (activity.contactCheckBox.isChecked() && contactsFile.exists() && contactsFile.length() > 0L) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("filePath", activity.contactsPath);
			// Each category gets its own fileType code: 31 contacts, 32 messages, 33 photos, 34
			// apps.
			map.put("fileType", String.valueOf(31));
			map.put("fileSize", new StringBuilder(String.valueOf(new File(activity.contactsPath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
		File messageFile = new File(activity.messagePath);
		if (activity.messageCheckBox.isChecked() && messageFile.exists() && messageFile.length() > 0L) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("filePath", activity.messagePath);
			map.put("fileType", String.valueOf(32));
			map.put("fileSize", new StringBuilder(String.valueOf(new File(activity.messagePath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
		if (activity.photoCheckBox.isChecked() && activity.photoItems != null) {
			for (int i = 0; i < activity.photoItems.size(); i++) {
				// The fileType tag is written into the existing map from photoItems, so the list
				// keeps it afterwards. These entries get no existence or size check.
				HashMap map = (HashMap) activity.photoItems.get(i);
				System.out.println("path " + i + " = " + (String) map.get("filePath"));
				map.put("fileType", String.valueOf(33));
				SelectionStore.addSelectedItem(map, false);
			}
		}
		if (activity.appCheckBox.isChecked() && activity.appItems != null) {
			// Like the photos, app entries are the activity's own maps, which keep the fileType
			// tag afterwards, and they are queued without a size check.
			for (int i = 0; i < activity.appItems.size(); i++) {
				HashMap map = (HashMap) activity.appItems.get(i);
				map.put("fileType", String.valueOf(34));
				SelectionStore.addSelectedItem(map, false);
			}
		}
	}

	static void startPrepareTask(ChangePhoneActivity activity, boolean contacts, boolean messages, boolean photos, boolean apps) {
		// The start time is taken before execute and passed to the task, with the flags in the
		// order contacts, messages, photos, apps.
		long startTime = System.currentTimeMillis();
		new ChangePhoneSendTask(activity, startTime)
				.execute(new Boolean[]{Boolean.valueOf(contacts), Boolean.valueOf(messages), Boolean.valueOf(photos),
				Boolean.valueOf(apps)});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		// With openWifiAp true, the data thread starts before any view is looked up, so it runs
		// alongside the rest of setup.
		boolean flag = getIntent().getBooleanExtra("openWifiAp", false);
		if( flag ) {
			ChangePhoneDataThread dt = new ChangePhoneDataThread(this, this);
			dt.start();
		}
		
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("\u4e00\u952e\u6362\u673a");
		
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new ChangePhoneCloseListener(this));
		
		contactCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		messageCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		photoCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		appCheckBox = (CheckBox) findViewById(R.id.checkBox4);
		
		contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
		// A tap anywhere on a category row goes to that row's own listener.
		contactLayout.setOnClickListener(new ChangePhoneContactToggle(this));
		smsLayout = (LinearLayout) findViewById(R.id.layout_sms);
		smsLayout.setOnClickListener(new ChangePhoneMessageToggle(this));
		photoLayout = (LinearLayout) findViewById(R.id.layout_photo);
		photoLayout.setOnClickListener(new ChangePhonePhotoToggle(this));
		appLayout = (LinearLayout) findViewById(R.id.layout_app);
		appLayout.setOnClickListener(new ChangePhoneAppToggle(this));
		
		sendButton = (Button) findViewById(R.id.button1);
		sendButton.setOnClickListener(new ChangePhoneSendListener(this));
	}

}
