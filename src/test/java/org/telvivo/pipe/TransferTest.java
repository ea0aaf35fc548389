/*
 * Runs whole transfers through the real main screen, BiuActivity, without a device. Each step taps
 * a view or hands the main screen an activity result, then takes the next intent it started and
 * builds that screen with Robolectric. The test then waits on the screen's `state` field and
 * checks its text, its progress view and the received files. Several pieces of state are shared
 * across steps and tests. These include the static selection in SelectionStore, the static
 * progress listeners and sockets of FileSender and FileReceiver, and the "setting" and "user_info"
 * preferences; @Before and @After reset them. Named pipes fed by Feeder threads let a test hold a
 * sender mid-file and release data in measured slices.
 */
package org.telvivo.pipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telvivo.login.LoginActivityTest.waitFor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.telvivo.BiuActivity;
import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.contacts.Contact;
import org.telvivo.contacts.ContactManager;
import org.telvivo.crypto.DesCipher;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.host.DeviceProvider;
import org.telvivo.host.Launcher;
import org.telvivo.profile.InboxActivity;
import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.sms.SmsBackup;
import org.telvivo.util.MyProgressView;
import org.telvivo.util.StoragePaths;

/**
 * Transfers started as the main screen starts them once a QR code is scanned or shown. Both ends
 * run here: the other phone, the PC and the other device are this app's own server and client
 * classes, dialled at 127.0.0.1 from the QR payload, on the Wi-Fi "home" that both share.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	/**
	 * PC payloads carry this value after the address. `receiveFromAPcChecksItsRouter` shows that a
	 * payload with a different one is refused.
	 */
	static final String BSSID = "0a:1b:2c:3d:4e:5f";
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Received files land in the inbox under the external root.
	 */
	final File ext = new File(StoragePaths.externalDir), inbox = new File(ext, "Biu/inbox");
	final List<Feeder> feeders = new ArrayList<Feeder>();
	BiuActivity main;

	@Before
	public void start() throws Exception {
		// Reports external storage as mounted for the code under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		inbox.mkdirs();
		// Empties the inbox, so the next-free-name cases depend only on what each test writes.
		for (File f : inbox.listFiles())
			f.delete();
		// type 3 parks contacts and messages under the storage root of this test, while
		// StoragePaths keeps the root of the first one
		new File(Environment.getExternalStorageDirectory(), "Biu/temp").mkdirs();
		// the screens' "open" buttons open what arrived
		app.getSharedPreferences("setting", 0).edit().putBoolean("auto_OPEN", false).commit();
		// The static listeners could still point at screens of an earlier test.
		FileSender.setProgressListener(null);
		FileReceiver.setProgressListener(null);
		SelectionStore.clearSelected();
		// Wi-Fi is set up before the main screen starts.
		wifi();
		main = (BiuActivity) Launcher.start();
		// where a PC or the other phone is the server, no QR screen of ours waits for it
		QRShowActivity.messageHandler = new Handler(Looper.getMainLooper());
	}

	@After
	public void stop() {
		// Ending each feeder lets its thread close its pipe.
		for (Feeder feeder : feeders)
			feeder.end();
		// The static sender and receiver sockets are closed, so none carries into the next test.
		FileSender.closeSockets();
		FileReceiver.closeSockets();
		SelectionStore.clearSelected();
	}

	@Test
	public void phoneToPhoneOnTheSameWifi() throws Exception {
		// The large file is 1536 × 1024 = 1572864 bytes. The seeds differ, so each file has its
		// own content.
		byte[] small = bytes(10, 1), big = bytes(1536 * 1024, 2), notes = bytes(700, 3), old = bytes(5, 4);
		File[] sent = { select("out/a.txt", small, null), select("out/big.bin", big, null), select("out/notes", notes, null) };
		// a name without an extension that the inbox already holds
		Files.write(new File(inbox, "notes").toPath(), old);
		// One process plays both phones, so both write one history table, keyed by the millisecond:
		// a row written in the same millisecond as an earlier one moves the earlier one aside.
		BiuApplication.profileManager.getWritableDatabase().execSQL("create trigger both_phones before insert on trans_history"
				+ " begin update trans_history set time = time || '.' || rowid where time = new.time; end");
		Intent receiverScan = receiveScan();
		// The receiver's code ends with 0 files of 0 bytes.
		assertEquals("22@0@@@home@127.0.0.1@0@0", receiverScan.getStringExtra("data"));
		// The sender scans the receiver's code; `scanned` returns the QR screen that the main
		// screen starts with the sender's own code.
		Intent qr = scanned(sendScan(), receiverScan.getStringExtra("data"));
		// The last two fields are the file count and the total size: 3 files and 10 + 1572864 +
		// 700 = 1573574 bytes.
		assertEquals("21@2@@@home@127.0.0.1@3@" + (10 + 1536 * 1024 + 700), qr.getStringExtra("data"));
		final Activity qrScreen = open(qr);
		// The receiver scans the sender's code, and the main screen starts the receiving screen.
		Intent receivingIntent = scanned(receiverScan, qr.getStringExtra("data"));
		final ReceivingActivity receiving = open(receivingIntent);
		// The QR screen finishes once the peer connects; its result makes the main screen start
		// the sending screen.
		waitFor(() -> qrScreen.isFinishing());
		final SendingActivity sending = open(back(qrScreen, qr));
		// Both ends reach state 2, which these checks show as complete.
		waitFor(() -> sending.state == 2 && receiving.state == 2);

		assertDone(sending.stateInfo, R.string.tip_sendComplete, sending.progressView);
		assertDone(receiving.stateInfo, R.string.tip_receiveComplete, receiving.progressView);
		assertArrayEquals(small, read(new File(inbox, "a.txt")));
		assertArrayEquals(big, read(new File(inbox, "big.bin")));
		// The existing "notes" is left alone. The incoming one has no extension, so "-2" goes at
		// the end of its name.
		assertArrayEquals(old, read(new File(inbox, "notes")));
		assertArrayEquals(notes, read(new File(inbox, "notes-2")));
		// each phone's history rows, and one users row for the uid both phones share
		Set<String> rows = new HashSet<String>();
		// Each history row becomes one "mode path device" string. The expected set below uses 1
		// for sent rows and 0 for received ones.
		for (Object row : BiuApplication.profileManager.queryAllHistory(BiuApplication.loginUid))
			rows.add(((Map) row).get("transferMode") + " " + ((Map) row).get("filePath") + " " + ((Map) row).get("p_name"));
		Set<String> expected = new HashSet<String>();
		for (String path : new String[] { sent[0].getPath(), sent[1].getPath(), sent[2].getPath() })
			expected.add("1 " + path + " " + BiuApplication.deviceModel);
		for (String name : new String[] { "a.txt", "big.bin", "notes-2" })
			expected.add("0 " + new File(inbox, name) + " " + BiuApplication.deviceModel);
		assertEquals(expected, rows);
		// Both phones share one uid, so the single users row carries the device model.
		assertEquals(BiuApplication.deviceModel, BiuApplication.profileManager.queryUser(BiuApplication.defaultUid).get("name"));

		// With auto-open off, the open button finishes the screen; its result makes the main
		// screen start InboxActivity.
		receiving.findViewById(R.id.button1).performClick();
		Intent opened = back(receiving, receivingIntent);
		assertEquals(InboxActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void cancelOnEitherSideThroughItsDialog() throws Exception {
		// The whole exchange runs twice, first with the receiver cancelling and then with the
		// sender, on a fresh selection each time.
		for (boolean receiverCancels : new boolean[] { true, false }) {
			SelectionStore.clearSelected();
			// The file is a 1 MiB pipe, so the transfer stays in progress until the test feeds it.
			Feeder feeder = pipe("out/clip" + receiverCancels + ".mp4", bytes(1024 * 1024, 5));
			Intent receiverScan = receiveScan();
			Intent qr = scanned(sendScan(), receiverScan.getStringExtra("data"));
			final Activity qrScreen = open(qr);
			final ReceivingActivity receiving = open(scanned(receiverScan, qr.getStringExtra("data")));
			waitFor(() -> qrScreen.isFinishing());
			final SendingActivity sending = open(back(qrScreen, qr));
			// 256 KiB is enough for both screens to reach state 1.
			feeder.feed(256 * 1024);
			waitFor(() -> sending.state == 1 && receiving.state == 1);
			// Sleeping past one second before feeding more makes the elapsed time shown at least
			// "1s". The regex needs a non-zero leading digit followed by "s".
			Thread.sleep(1100);
			feeder.feed(64 * 1024);
			waitFor(() -> sending.sendTime.getText().toString().matches("[1-9]\\d*s"));

			Activity side = receiverCancels ? receiving : sending;
			// Back opens a confirmation dialog, and confirming closes the screen.
			side.findViewById(R.id.backBtn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			assertTrue(side.isFinishing());
			if (receiverCancels) {
				// the sender finds the closed socket at its next writes, one chunk each
				for (int i = 0; i < 3 && FileSender.getProgress() >= 0; i++) {
					final int before = FileSender.getProgress();
					feeder.feed(16 * 1024);
					waitFor(() -> FileSender.getProgress() != before);
				}
				waitFor(() -> sending.state == 2);
				assertEquals(app.getString(R.string.tip_receiverCancelled), sending.stateInfo.getText().toString());
			} else {
				// Ending the feeder closes the pipe behind the cancelled sender.
				feeder.end();
				waitFor(() -> receiving.state == 3);
				assertEquals(app.getString(R.string.tip_senderCancelled), receiving.stateInfo.getText().toString());
			}
			// A second end marker only adds a zero to a queue whose thread has already stopped.
			feeder.end();
		}
	}

	@Test
	public void receiveOverThisPhonesHotspot() throws Exception {
		byte[] photo = bytes(300 * 1024, 6);
		Feeder feeder = pipe("out/p.jpg", photo);
		// Scanning a code from another network gives a QR screen in "receive" mode. Its own code
		// names a network starting "biu_" instead of "home".
		Intent qr = scanned(receiveScan(), "31@2@@@office@127.0.0.1@1@" + photo.length);
		assertEquals("receive", qr.getStringExtra("mode"));
		assertTrue(qr.getStringExtra("data").startsWith("22@0@biu_"));
		final Activity qrScreen = open(qr);
		// the other device joins the hotspot and sends as a client
		ClientTransfer device = new ClientTransfer(app, 1, photo.length, 2) {
			public void onSuccess() {
			}

			public void onFailure() {
			}

			public void onProgress(int progress, int elapsedSecond) {
			}

			public void onConnectFailed() {
			}
		};
		device.setHost("127.0.0.1");
		new Thread(device).start();
		waitFor(() -> qrScreen.isFinishing());
		final ReceivingFromIOSActivity receiving = open(back(qrScreen, qr));
		feeder.feed(100 * 1024);
		waitFor(() -> receiving.state == 1);
		Thread.sleep(1100);
		feeder.feed(200 * 1024);
		// Clears earlier sounds, so the check below sees only what the end of the transfer played.
		shadowOf(BiuApplication.soundPool).clearPlayed();
		feeder.end();
		waitFor(() -> receiving.state == 2);
		// the "sound" setting is on by default: the end is heard
		assertTrue(shadowOf(BiuApplication.soundPool).wasResourcePlayed(R.raw.sound_connected));
		assertTrue(receiving.receiveTime.getText().toString().matches("[1-9]\\d*s"));
		assertDone(receiving.stateInfo, R.string.tip_receiveComplete, receiving.progressView);
		File saved = new File(inbox, "p.jpg");
		assertArrayEquals(photo, read(saved));

		// With auto-open off, the open button leads the main screen to start a view intent for the
		// saved file.
		receiving.findViewById(R.id.button1).performClick();
		idle();
		Intent opened = next();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.fromFile(saved), opened.getData());
	}

	@Test
	public void hotspotReceiveEndsWhenTheDeviceLeaves() throws Exception {
		portraitThatIsNoPicture();
		Intent qr = scanned(receiveScan(), "31@2@@@office@127.0.0.1@1@1000");
		final Activity qrScreen = open(qr);
		// the other device joins the hotspot, connects and leaves before it says who it is
		final boolean[] left = { false };
		// Retries the connection until something listens. try-with-resources closes the socket at
		// once, so the device leaves without sending anything, and after the first success no
		// further connects are made.
		waitFor(() -> {
			if (!left[0])
				try (Socket device = new Socket("127.0.0.1", 54321)) {
					left[0] = true;
				} catch (IOException e) {
				}
			return left[0];
		});
		waitFor(() -> qrScreen.isFinishing());
		final ReceivingFromIOSActivity receiving = open(back(qrScreen, qr));
		// A device that leaves early ends the screen in state 3 with the sender-cancelled text.
		waitFor(() -> receiving.state == 3);
		assertEquals(app.getString(R.string.tip_senderCancelled), receiving.stateInfo.getText().toString());
	}

	@Test
	public void sendToAPcRetriesOnItsAddress() throws Exception {
		byte[] doc = bytes(200 * 1024, 7);
		File song = new File(ext, "Music/song.mp3");
		song.getParentFile().mkdirs();
		Files.write(song.toPath(), doc);
		// Installs DeviceProvider so that the media insert below lands in a store that the
		// picker's audio list reads.
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, song.getPath());
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, song.getName());
		row.put(MediaStore.MediaColumns.SIZE, doc.length);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
		app.getSharedPreferences("setting", 0).edit().putBoolean("sound", false).commit();
		// Clears earlier sounds, so the final check covers only this transfer.
		shadowOf(BiuApplication.soundPool).clearPlayed();
		// the send bar opens the picker, whose hotspot attempt turns Wi-Fi off
		main.findViewById(R.id.sendLayout).performClick();
		Intent pick = next();
		Activity picker = open(pick);
		// Waits up to 5 s for the picker's hotspot thread, so the Wi-Fi change is done before it
		// is asserted.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("FilePickerApThread"))
				t.join(5000);
		final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertFalse(wm.isWifiEnabled());
		picker.findViewById(R.id.layout_audio).performClick();
		final ViewGroup pages = (ViewGroup) picker.findViewById(R.id.viewpager);
		final ListView[] songs = new ListView[1];
		// Searches each page of the pager for the list whose first item is the song's map, because
		// the page order is not fixed.
		waitFor(() -> {
			for (int c = 0; c < pages.getChildCount(); c++) {
				ListView list = (ListView) pages.getChildAt(c).findViewById(R.id.listView1);
				if (list.getCount() > 0 && list.getItemAtPosition(0) instanceof Map && song.getName().equals(((Map) list.getItemAtPosition(0)).get("fileName")))
					songs[0] = list;
			}
			return songs[0] != null;
		});
		songs[0].performItemClick(null, 0, 0);
		// Runs the work that the item click posted before send is tapped.
		idle();
		picker.findViewById(R.id.sendText).performClick();
		// back on "home", the router's code opens the PC screen
		Intent scan = result(pick, shadowOf(picker).getResultCode(), null);
		// The PC code ends with the address, "-" and the BSSID set by `wifi`, and here it matches
		// that BSSID.
		final SendingToPCActivity sending = open(scanned(scan, "12@2@@@@127.0.0.1-" + BSSID + "@0@0"));
		// no PC listens yet
		waitFor(() -> sending.state == 3);
		assertEquals(app.getString(R.string.tip_connectFailed), sending.infoText.getText().toString());

		// Runs the PC's receiving end on its own thread.
		new Thread(new FileReceiver(main, 1, doc.length, 2)).start();
		// the stand-in PC brings this phone's hotspot up as it starts, which turns Wi-Fi off:
		// the retry must find the phone back on "home"
		waitFor(() -> !wm.isWifiEnabled());
		// Waits up to 5 s for each ReceiverThread, so its Wi-Fi change is finished before `wifi`
		// restores "home".
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ReceiverThread)
				t.join(5000);
		wifi();
		// The retry button makes the sending screen connect again.
		sending.findViewById(R.id.button1).performClick();
		waitFor(() -> sending.state == 2);
		assertDone(sending.infoText, R.string.tip_sendComplete, sending.progressBar);
		assertArrayEquals(doc, read(new File(inbox, "song.mp3")));
		// with "sound" off the end is silent
		assertFalse(shadowOf(BiuApplication.soundPool).wasResourcePlayed(R.raw.sound_connected));
	}

	/** The user's saved portrait is a file that does not decode, which the decoder answers with null, as a phone's does. */
	private void portraitThatIsNoPicture() throws Exception {
		// The file holds 100 random bytes, which the decoder cannot read once invalid data is
		// disallowed.
		File portrait = new File(ext, "out/me.png");
		portrait.getParentFile().mkdirs();
		Files.write(portrait.toPath(), bytes(100, 11));
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		app.getSharedPreferences("user_info", 0).edit().putString("portraitPath", portrait.getPath()).commit();
	}

	@Test
	public void sendWithAPortraitThatIsNoPicture() throws Exception {
		portraitThatIsNoPicture();
		byte[] doc = bytes(4000, 12);
		select("out/d.txt", doc, null);
		// to a PC that does not answer
		final SendingToPCActivity pc = open(scanned(sendScan(), "12@2@@@@127.0.0.1-" + BSSID + "@0@0"));
		waitFor(() -> pc.state == 3);
		assertEquals(app.getString(R.string.tip_connectFailed), pc.infoText.getText().toString());
		// to a phone
		Intent qr = scanned(sendScan(), "22@0@@@home@127.0.0.1@0@0");
		final Activity qrScreen = open(qr);
		// the other phone receives without a screen of its own
		FileReceiveTask phone = new FileReceiveTask(main, 1, doc.length, 2) {
			public void onProgress(int status, int percent, int time) {
			}

			public void onStatus(int status, String info) {
			}
		};
		phone.setServerAddress("127.0.0.1");
		new Thread(phone).start();
		waitFor(() -> qrScreen.isFinishing());
		final SendingActivity sending = open(back(qrScreen, qr));
		waitFor(() -> sending.state == 2);
		// the default portrait stands in for one that does not decode
		assertDone(sending.stateInfo, R.string.tip_sendComplete, sending.progressView);
		assertArrayEquals(doc, read(new File(inbox, "d.txt")));
	}

	@Test
	public void receiveFromAPcChecksItsRouter() throws Exception {
		portraitThatIsNoPicture();
		byte[] report = bytes(5000, 8);
		select("out/report.txt", report, null);
		// The PC's sending end starts first, so it is ready before the phone scans.
		new Thread(new FileSender(main, 1, report.length, 2, false)).start();
		String qr = "11@2@@@@127.0.0.1-%s@1@" + report.length;
		// With a different BSSID the main screen starts nothing, so `next` gives null and a dialog
		// asks for the same network instead.
		assertNull(scanned(receiveScan(), String.format(qr, "66:55:44:33:22:11")));
		assertEquals(app.getString(R.string.tip_pleaseConnectTheSameNetwork),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

		// with auto-open on, as by default, the screen hands the file back by itself
		app.getSharedPreferences("setting", 0).edit().putBoolean("auto_OPEN", true).commit();
		Intent receivingIntent = scanned(receiveScan(), String.format(qr, BSSID));
		final ReceivingActivity receiving = open(receivingIntent);
		// With auto-open on, the screen finishes without a tap.
		waitFor(() -> receiving.isFinishing());
		File saved = new File(inbox, "report.txt");
		assertArrayEquals(report, read(saved));
		Intent opened = back(receiving, receivingIntent);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.fromFile(saved), opened.getData());
	}

	@Test
	public void changePhoneReceivingSide() throws Exception {
		// the old phone's contacts and messages, saved as its change-phone screen saves them
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		ContentResolver cr = app.getContentResolver();
		ContentValues row = new ContentValues();
		// Inserts an empty raw contact; its id links the name row to it.
		row.put(Data.RAW_CONTACT_ID, ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues())));
		row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		row.put(Data.DATA1, "Ann Lee");
		cr.insert(Data.CONTENT_URI, row);
		ContentValues sms = new ContentValues();
		sms.put("address", "5550100");
		sms.put("date", 1700000000000L);
		sms.put("body", "see you at noon");
		cr.insert(Uri.parse("content://sms"), sms);
		File vcf = new File(ext, "out/contacts.vcf"), messages = new File(ext, "out/message.obj");
		vcf.getParentFile().mkdirs();
		// Both exports must report success before the files are selected.
		assertTrue(ContactManager.exportContacts(ContactManager.loadContacts(app), vcf.getPath()));
		assertTrue(new SmsBackup(app).backupToFile(messages.getPath()));
		// The type tags 31 to 34 mark contacts, messages, a photo and an app. The checks below
		// show what each becomes on arrival.
		select(vcf, vcf.length(), "31");
		select(messages, messages.length(), "32");
		byte[] photo = bytes(2000, 9), apk = bytes(300, 10);
		select("DCIM/Camera/p.jpg", photo, "33");
		select("out/app.apk", apk, "34");
		// The total of all four selected sizes is the size the payload announces.
		long size = SelectionStore.getSelectedTotalSize();
		// the new phone: an empty store
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		// The sender offers 4 files of `size` bytes, matching the "@4@" and size at the end of the
		// payload.
		new Thread(new FileSender(main, 4, size, 3, false)).start();

		final ReceivingActivity receiving = open(scanned(receiveScan(), "21@3@@@home@127.0.0.1@4@" + size));
		// In this run, state 3 marks the end of the restore.
		waitFor(() -> receiving.state == 3);
		assertEquals("Ann Lee", ((Contact) ContactManager.loadContacts(app).valueAt(0)).getName());
		Cursor c = cr.query(Uri.parse("content://sms"), new String[] { "body" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("see you at noon", c.getString(0));
		c.close();
		// the old phone's own copy shares this storage, so the photo takes the next free name
		assertArrayEquals(photo, read(new File(ext, "DCIM/Camera/p-2.jpg")));
		assertArrayEquals(apk, read(new File(inbox, "app.apk")));

		// Each row holds a button id, the action it must start and the data it must carry; the app
		// button starts InboxActivity with neither.
		Object[][] buttons = { { R.id.btn_contact, Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI },
				{ R.id.btn_sms, Intent.ACTION_MAIN, null }, { R.id.btn_image, Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI },
				{ R.id.btn_app, null, null } };
		for (Object[] button : buttons) {
			View view = receiving.findViewById((Integer) button[0]);
			assertEquals(View.VISIBLE, view.getVisibility());
			view.performClick();
			Intent started = next();
			assertEquals(button[1], started.getAction());
			assertEquals(button[2], started.getData());
			if (button[0].equals(R.id.btn_sms))
				assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
			if (button[0].equals(R.id.btn_app))
				assertEquals(InboxActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	void assertDone(TextView state, int text, MyProgressView progress) {
		assertEquals(app.getString(text), state.getText().toString());
		// A sweep of 360 degrees is a full circle on the progress view; the value is read by
		// reflection from the view's field.
		assertEquals(360f, (Float) ReflectionHelpers.getField(progress, "sweepAngle"), 0f);
	}

	/** Wi-Fi "home", with this phone at 127.0.0.1. */
	void wifi() {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setBSSID(BSSID);
		shadowOf(info).setNetworkId(1);
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo stores the address with its lowest byte first, so 0x7f, which is 127, comes
		// first and gives 127.0.0.1.
		dhcp.ipAddress = 0x0100007f;
		shadowOf(wm).setDhcpInfo(dhcp);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps Receive: the scan screen opens, showing this phone's QR code. */
	Intent receiveScan() {
		main.findViewById(R.id.receiveLayout).performClick();
		return next();
	}

	/** Taps Send and picks the selected files; with the hotspot off the scan screen opens. */
	Intent sendScan() {
		main.findViewById(R.id.sendLayout).performClick();
		// The picker returns OK with no data, and with the hotspot off the main screen then starts
		// the scan screen.
		return result(next(), Activity.RESULT_OK, null);
	}

	/** The scan screen read payload; returns what the main screen starts then. */
	Intent scanned(Intent scan, String payload) {
		// The payload is encrypted with DesCipher and put under "data" on a copy of the scan
		// intent, as the scan screen returns it.
		return result(scan, Activity.RESULT_OK, new Intent(scan).putExtra("data", DesCipher.encrypt(payload)));
	}

	/** A finished screen hands its result to the main screen. */
	Intent back(Activity screen, Intent started) {
		return result(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	Intent result(Intent started, int code, Intent data) {
		// Delivers the result as onActivityResult. Idling runs what it posted, and `next` then
		// gives the intent started, or null if none was.
		shadowOf(main).receiveResult(started, code, data);
		idle();
		return next();
	}

	Intent next() {
		// Robolectric removes the intent it returns, so each call gives the next one started.
		return shadowOf(main).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Intent intent) throws Exception {
		// The screen class is taken from the intent's component, so the same helper opens any
		// screen the main screen starts.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	File select(String path, byte[] content, String type) throws Exception {
		File file = new File(ext, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		select(file, content.length, type);
		return file;
	}

	/**
	 * The selection map stores the size as text; the type key is added only when a type is given.
	 */
	static void select(File file, long size, String type) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("filePath", file.getPath());
		item.put("fileSize", String.valueOf(size));
		if (type != null)
			item.put("fileType", type);
		SelectionStore.addSelectedItem(item, false);
	}

	/** A named pipe selected in place of a file: the sender reads what the test feeds it. */
	Feeder pipe(String path, byte[] content) throws Exception {
		File file = new File(ext, path);
		file.getParentFile().mkdirs();
		// Needs a mkfifo command on the host and fails the test unless it exits with 0.
		assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
		select(file, content.length, null);
		Feeder feeder = new Feeder(file, content);
		feeders.add(feeder);
		return feeder;
	}

	/**
	 * Opening a FIFO for writing blocks until a reader opens it, so this thread waits for the
	 * sender before writing anything.
	 */
	static final class Feeder extends Thread {
		final File file;
		final byte[] content;
		final LinkedBlockingQueue<Integer> queue = new LinkedBlockingQueue<Integer>();

		Feeder(File file, byte[] content) {
			this.file = file;
			this.content = content;
			// A daemon thread cannot keep the JVM alive while it is blocked on the pipe or the
			// queue.
			setDaemon(true);
			start();
		}

		void feed(int bytes) {
			queue.add(bytes);
		}

		void end() {
			// Zero stops the write loop, and leaving the try block closes the pipe, which the
			// reader sees as end of file.
			queue.add(0);
		}

		public void run() {
			try (OutputStream out = new FileOutputStream(file)) {
				// Each amount is written from where the last one stopped. For example, feeding 256
				// KiB and then 64 KiB writes bytes 0–262143 and then 262144–327679. Any exception
				// ends the thread, and the stream is still closed.
				for (int done = 0, n; (n = queue.take()) > 0; done += n)
					out.write(content, done, n);
			} catch (Exception e) {
			}
		}
	}

	static byte[] bytes(int size, int seed) {
		byte[] b = new byte[size];
		// A fixed seed gives the same bytes on every run, and different seeds give different
		// contents.
		new Random(seed).nextBytes(b);
		return b;
	}

	static byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	static void idle() {
		// Runs the tasks already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
