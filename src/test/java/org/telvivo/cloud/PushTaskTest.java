/*
 * Runs PushTask against a local AppServer that is started before and stopped after each test. The
 * test seeds an expired push and a current push, a logged-in account with one pending transfer, a
 * portrait file, and card and portrait flags in "user_info". It then runs the task three times:
 * before ProfileTest.onWifi() nothing is shown, on Wi-Fi one notification appears along with the
 * uploads, and a final run checks that neither the push nor the log is handled twice.
 */
package org.telvivo.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.host.AppServer;
import org.telvivo.profile.ProfileTest;
import org.telvivo.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class PushTaskTest {
	private static final byte[] PORTRAIT = { 7, 8, 9 };

	@Before
	public void startServer() throws Exception {
		AppServer.start();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	/**
	 * Formats now plus the offset in milliseconds; for example, -3600000 gives the time one hour
	 * ago in "yyyy-MM-dd HH:mm:ss".
	 */
	private static String at(long offset) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
	}

	@Test
	public void onWifiItRaisesNewPushesOnceAndUploadsLogsCardAndPortrait() throws Exception {
		// Its window closed an hour ago, so only "News", valid from an hour ago to an hour ahead,
		// may be notified.
		AppServer.addPush("Old", "gone", at(-7200000), at(-3600000));
		int id = AppServer.addPush("News", "Version 2 is out", at(-3600000), at(3600000));
		AppServer.Account a = AppServer.addUser("amy", "secret", null);
		ProfileTest.logIn(a);
		BiuApplication.profileManager.saveTransfer("/sdcard/a.txt", "a.txt", "text/plain", "3", "1", "2", a.id,
				"android-35", "peer", "android-19", "0", "1000");
		File portrait = new File(StoragePaths.portraitDir, "portrait_1.jpg");
		portrait.getParentFile().mkdirs();
		Files.write(portrait.toPath(), PORTRAIT);
		SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
		info.edit().putString("mycard_name", "Amy").putString("mycard_phone", "555").putString("mycard_email", "")
				.putBoolean("mycard_update", true).putString("portraitPath", portrait.getPath())
				.putBoolean("portrait_update", true).commit();

		// The service is created and destroyed at once and serves only as the Context for PushTask
		// and the notification manager.
		BiuService service = Robolectric.buildService(BiuService.class).create().destroy().get();
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		new PushTask(service).run();
		assertEquals(0, shadowOf(nm).size());
		ProfileTest.onWifi();
		new PushTask(service).run();

		assertEquals(1, shadowOf(nm).size());
		// The notification is posted under the id returned by addPush, and its content intent
		// opens PushActivity showing the title and body.
		Notification n = shadowOf(nm).getNotification(id);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
		assertEquals("News", ((TextView) push.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) push.findViewById(R.id.textView2)).getText().toString().endsWith("Version 2 is out"));

		assertEquals(1, AppServer.logs.size());
		assertEquals("a.txt", AppServer.logs.get(0).getString("fileName"));
		assertTrue(BiuApplication.profileManager.queryPendingTransfers(a.id).isEmpty());
		assertEquals("Amy", a.realName);
		assertFalse(info.getBoolean("mycard_update", true));
		assertArrayEquals(PORTRAIT, AppServer.file(a.imgFileName));
		assertFalse(info.getBoolean("portrait_update", true));
		// The portrait is moved: the stored path points to an existing file and the original file
		// is gone.
		assertTrue(new File(info.getString("portraitPath", "")).exists());
		assertFalse(portrait.exists());

		// Clearing the shown notifications makes a repeat of the same push visible in the count,
		// while the log total staying at 1 shows no second upload.
		nm.cancelAll();
		new PushTask(service).run();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(1, AppServer.logs.size());
	}
}
