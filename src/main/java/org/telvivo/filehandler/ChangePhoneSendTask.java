/*
 * Prepares the chosen data on a background thread before sending. onPreExecute disables the send
 * button. doInBackground takes four Boolean flags, exports contacts and messages to the activity's
 * paths, and stores photo and app lists on the activity. It then polls the activity's enabled flag
 * until that flag is false. onPostExecute queues the selection and either finishes with RESULT_OK
 * or restores the button.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.Toast;

import org.telvivo.contacts.ContactManager;
import org.telvivo.sms.SmsBackup;

/**
 * 发送数据的异步任务
 */
final class ChangePhoneSendTask extends AsyncTask {

	final ChangePhoneActivity activity;
	/**
	 * Compared with System.currentTimeMillis in onPostExecute; the division truncates, so 2500 ms
	 * logs as 2.
	 */
	private final long startTime; // 任务开始时间

	/**
	 * @param activity
	 *            发送数据的Activity
	 * @param startTime
	 *            任务开始时间
	 */
	ChangePhoneSendTask(final ChangePhoneActivity activity,
			final long startTime) {

		super();
		this.activity = activity;
		this.startTime = startTime;
	}

	/**
	 * 数据准备
	 */
	private Boolean prepareData(final Boolean... dataTypeFlags) {
		// Flag indexes are fixed: 0 contacts, 1 messages, 2 photos, 3 apps; fewer than four flags
		// throws, and a null element fails on unboxing.
		if (dataTypeFlags[0]) {

			// 准备联系人数据
			SparseArray contacts = ContactManager.getInstance()
					.loadContacts(this.activity);
			ContactManager.exportContacts(contacts,
					this.activity.contactsPath);
		}

		if (dataTypeFlags[1]) {
			// 准备短信数据
			SmsBackup backup = new SmsBackup(this.activity);
			backup.backupToFile(this.activity.messagePath);
		}

		if (dataTypeFlags[2]) {

			// 准备图片数据
			activity.photoItems = MediaFileLister.queryImages(activity
					.getApplicationContext());

		}

		if (dataTypeFlags[3]) {

			// 准备应用
			activity.appItems = MediaFileLister
					.queryInstalledApps(activity.getApplicationContext());

		}
		// 等待后台线程就绪
		while (this.activity.enabled) {
			try {
				// Polls once a second; the loop ends only after another thread sets enabled to
				// false.
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				// An interrupt is printed and polling simply continues.
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	protected final Object doInBackground(final Object... params) {

		// The cast needs the array given to execute to be a Boolean[] at run time, otherwise it
		// throws ClassCastException.
		return this.prepareData((Boolean[]) params);
	}

	@Override
	protected final void onPostExecute(final Object unused) {

		System.out.println("======================");
		final long endTime = System.currentTimeMillis();
		System.out.println("time====" + (endTime - startTime) / 1000);
		// Runs before the count check below, which reads SelectionStore.
		ChangePhoneActivity.queueSelectedFiles(this.activity);
		if (SelectionStore.getSelectedCount() > 0) {
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} else {
			// With nothing selected, the activity stays open and the button undoes onPreExecute's
			// disabled state and label.
			this.activity.sendButton.setEnabled(true);
			this.activity.sendButton.setText("发送给新手机");
			Toast.makeText(this.activity.getApplicationContext(), "所选数据为空!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {

		this.activity.sendButton.setEnabled(false);
		this.activity.sendButton.setText("数据准备中...");
	}

}
