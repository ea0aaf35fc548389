/*
 * Backs up three text messages through SmsBackup to a file. The provider is then replaced with an
 * empty one, and the file is restored twice with a progress listener attached. The test checks the
 * progress values and that exactly the three messages, with their exact text, come back.
 */
package org.telvivo.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvivo.host.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class SmsBackupTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final Uri SMS = Uri.parse("content://sms");
	private final Context context = RuntimeEnvironment.getApplication();

	/** Change-phone send (backup) then receive (restore) into an empty provider; a second restore adds nothing. */
	@Test
	public void messagesComeBackFromTheJsonFile() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		sms("+8613800138000", 1700000000000L, 1, "你好，明天见");
		// Quotes, a line break and non-ASCII text check that the body survives the file unchanged.
		sms("+8613800138000", 1700000060000L, 2, "Grüße, \"ok\" ☺\nline 2");
		sms("10086", 1700000120000L, 1, "plain");
		// The temp folder is not created here, so backupToFile must work on a path whose folder is
		// missing.
		String path = tmp.getRoot() + "/temp/message.obj";
		assertTrue(new SmsBackup(context).backupToFile(path));

		// A second setup puts a new provider in place, so the restore starts from no messages.
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		final List<Integer> progress = new ArrayList<Integer>();
		SmsRestore restore = new SmsRestore(context);
		restore.setListener(new ProgressListener() {
			public void onProgress(int value) {
				progress.add(value);
			}
		});
		assertTrue(restore.restoreFromFile(path));
		assertTrue(restore.restoreFromFile(path));

		// Each restore reports 33, 66 and 100 for its three messages, then 100 once more.
		assertEquals(Arrays.asList(33, 66, 100, 100, 33, 66, 100, 100), progress);
		// Only three rows after two restores, so the second restore must add no duplicates.
		assertEquals("+8613800138000 1700000000000 1 你好，明天见\n"
				+ "+8613800138000 1700000060000 2 Grüße, \"ok\" ☺\nline 2\n"
				+ "10086 1700000120000 1 plain\n", describe());
	}

	private void sms(String address, long date, int type, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", date);
		values.put("type", type);
		values.put("body", body);
		values.put("read", 1);
		context.getContentResolver().insert(SMS, values);
	}

	private String describe() {
		StringBuilder sb = new StringBuilder();
		// Sorted by date so the expected text has a fixed order.
		Cursor c = context.getContentResolver().query(SMS, new String[] { "address", "date", "type", "body" }, null, null, "date");
		while (c.moveToNext()) {
			sb.append(c.getString(0)).append(' ').append(c.getLong(1)).append(' ').append(c.getInt(2)).append(' ')
					.append(c.getString(3)).append('\n');
		}
		c.close();
		return sb.toString();
	}
}
