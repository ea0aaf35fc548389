/*
 * Drives the inbox and transfer-history screens under Robolectric, from the main screen's buttons
 * through listing, opening, deleting and forwarding stored transfers. The helper record writes a
 * file and logs it as a transfer in the shared profileManager database, so each test seeds its
 * data before Launcher.start builds the main screen. Each list screen is built from the intent the
 * main screen started for a result, and its result is later handed back so the main screen goes on
 * to the QR scan in sending mode. Row actions go through a popup menu and then a confirm dialog,
 * so tap must come before confirm.
 */
package org.telvivo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telvivo.login.LoginActivityTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.telvivo.BiuActivity;
import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.host.Launcher;
import org.telvivo.qrutil.QRScanActivity;
import org.telvivo.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

	/** A file that came in (mode "0") or went out ("1") to the peer Bob at the given time. */
	static File record(String name, String mode, long time) throws Exception {
		// The file lives in the Biu folder under the external storage root. mkdirs creates that
		// folder on first use, since Files.write fails if the parent is missing. The file's
		// content is its own name, so the recorded size is the name's byte count.
		File f = new File(StoragePaths.externalDir + "/Biu", name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), name.getBytes());
		// Stores the peer under the id "peer", which saveTransfer names as the other side, so rows
		// can show the peer's name. Calling record again saves the same user again.
		BiuApplication.profileManager.saveUser("peer", "Bob", "Default.png");
		// The time is passed last, as a string, and it orders the rows. In the inbox test, c.txt
		// at 3000 comes first.
		BiuApplication.profileManager.saveTransfer(f.getPath(), name, "text/plain", String.valueOf(f.length()), mode,
				"1", BiuApplication.loginUid, "android-35", "peer", "android-19", "0", String.valueOf(time));
		return f;
	}

	/**
	 * Waits until the list shows exactly rows children, because the rows fill in from a load the
	 * test does not drive. The same helper also waits for the count to drop after a delete.
	 */
	static ListView loaded(Activity screen, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		waitFor(() -> list.getChildCount() == rows);
		return list;
	}

	/**
	 * Here row is a position among the laid-out child views, with 0 at the top, not an index into
	 * the adapter.
	 */
	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Taps the row, then the item of the menu that pops up. */
	static void tap(ListView list, int row, int item) {
		// Clicking the row, with the row as both position and id, opens its popup menu. The menu
		// is found as the application's latest popup window, so only the newest popup is reached.
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
	}

	/**
	 * Ticking checkBox1 asks for the file on storage to be deleted too, which the tests check with
	 * exists. Idling the main looper afterwards runs whatever the confirm posted before the test
	 * goes on.
	 */
	static void confirm(boolean deleteFile) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (deleteFile)
			dialog.findViewById(R.id.checkBox1).performClick();
		dialog.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void opens(Activity screen, File f) {
		// getNextStartedActivity consumes the intent, so each open can be checked only once.
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(f.getPath(), view.getData().getPath());
	}

	/** The screen ends with RESULT_OK and the file selected; the main screen goes on to the scan. */
	static void sendsOn(BiuActivity main, IntentForResult opened, Activity screen, File f) {
		assertTrue(screen.isFinishing());
		assertEquals(f.getPath(), SelectionStore.getSelectedItem(0).get("filePath"));
		// The screen's result code and intent are fed to the main screen by hand as the answer to
		// its request, because Robolectric does not deliver results between activities built
		// separately.
		shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(QRScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("SENDING", scan.intent.getStringExtra("mode"));
	}

	@Test
	public void inboxListsOpensDeletesAndSendsOn() throws Exception {
		// Three received files at times 1000, 2000 and 3000 are followed by a sent file at 4000,
		// which the inbox must leave out. That gives three rows, with c.txt on top.
		File a = record("a.txt", "0", 1000), b = record("b.txt", "0", 2000), c = record("c.txt", "0", 3000);
		record("sent.txt", "1", 4000);
		BiuActivity main = (BiuActivity) Launcher.start();
		main.findViewById(R.id.inboxLayout).performClick();
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		// The inbox is started for a result with request code 20. The same opened intent is reused
		// in sendsOn.
		assertEquals(20, opened.requestCode);
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, opened.intent).setup().get();
		ListView list = loaded(inbox, 3);
		assertEquals("c.txt", text(list, 0, R.id.nameText));
		assertTrue(text(list, 0, R.id.timeText).contains("Bob"));

		tap(list, 0, R.id.textView1);
		opens(inbox, c);
		// Deleting without the box removes c.txt's row but keeps its file, so row 0 then holds
		// b.txt. The second delete, with the box ticked, removes b.txt and its file, leaving one
		// row (a.txt) and one received record.
		tap(list, 0, R.id.textView3);
		confirm(false);
		assertTrue(c.exists());
		tap(list, 0, R.id.textView3);
		confirm(true);
		assertFalse(b.exists());
		loaded(inbox, 1);
		assertEquals(1, BiuApplication.profileManager.queryReceivedHistory(BiuApplication.loginUid).size());

		// textView2 is the send item. After its confirm, a.txt is the selected file and the screen
		// finishes.
		tap(list, 0, R.id.textView2);
		confirm(false);
		sendsOn(main, opened, inbox, a);
	}

	/** An APK from Ann, whose portrait is on the phone, over a file from Bob, whose portrait is not yet. */
	@Test
	public void rowsShowTheirOwnAppIconAndPortrait() throws Exception {
		// b.txt at 1000 sits below the APK recorded at 2000, so the APK row is row 0.
		record("b.txt", "0", 1000);
		File apk = new File(StoragePaths.externalDir + "/Biu", "demo.apk");
		Files.write(apk.toPath(), new byte[300]);
		BiuApplication.profileManager.saveTransfer(apk.getPath(), "demo.apk", "application/vnd.android.package-archive", "300",
				"0", "1", BiuApplication.loginUid, "android-35", "ann", "android-19", "0", "2000");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.demo";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// The shadow package manager reports this package info for the APK's path, which gives the
		// inbox an app icon to load instead of the placeholder.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
		BiuApplication.profileManager.saveUser("ann", "Ann", "ann.png");
		BiuApplication.profileManager.saveUser("peer", "Bob", "bob.png");
		// Only ann.png is written to portraitDir. bob.png is named for the peer but has no file,
		// so that row shows no portrait.
		new File(StoragePaths.portraitDir).mkdirs();
		FileOutputStream png = new FileOutputStream(StoragePaths.portraitDir + "/ann.png");
		Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();

		BiuActivity main = (BiuActivity) Launcher.start();
		main.findViewById(R.id.inboxLayout).performClick();
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		ListView list = loaded(inbox, 2);
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.imageView1);
		ImageView portrait = (ImageView) list.getChildAt(0).findViewById(R.id.portrait);
		// The app's icon (the default, an adaptive icon) replaces the APK placeholder.
		waitFor(() -> portrait.getDrawable() != null
				&& shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.inbox_default_apk);

		// Deleting the APK row leaves b.txt on top. The null portrait check then shows that the
		// row does not keep the portrait shown for the APK.
		tap(list, 0, R.id.textView3);
		confirm(false);
		loaded(inbox, 1);
		assertEquals("b.txt", text(list, 0, R.id.nameText));
		assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.portrait)).getDrawable());
	}

	@Test
	public void historyListsBothWaysOpensDeletesAndShares() throws Exception {
		// One received and one sent file; the history lists both, with sent.txt (time 2000) first.
		File got = record("got.txt", "0", 1000), sent = record("sent.txt", "1", 2000);
		BiuActivity main = (BiuActivity) Launcher.start();
		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(30, opened.requestCode);
		TransHistoryActivity history = Robolectric.buildActivity(TransHistoryActivity.class, opened.intent).setup().get();
		ListView list = loaded(history, 2);
		// A sent row shows the peer under to_name and hides fromLayout. A received row shows the
		// peer after "From:".
		assertEquals("Bob", text(list, 0, R.id.to_name));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.fromLayout).getVisibility());
		assertEquals("From:Bob", text(list, 1, R.id.from_name));

		tap(list, 1, R.id.textView1);
		opens(history, got);
		// Deleting got.txt with the box ticked removes the file, leaving only sent.txt on row 0 to
		// send on.
		tap(list, 1, R.id.textView3);
		confirm(true);
		assertFalse(got.exists());
		loaded(history, 1);

		tap(list, 0, R.id.textView2);
		confirm(false);
		sendsOn(main, opened, history, sent);
	}
}
