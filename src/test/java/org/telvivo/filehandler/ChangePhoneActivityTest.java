/*
 * Drives ChangePhoneActivity as a user would: tick data kinds, press send, and wait until the
 * screen finishes with RESULT_OK, then inspect SelectionStore. The entries are expected with
 * fileType "31" for the contacts vCard, "32" for messages, "33" for photos and "34" for apps, each
 * with fileSize equal to the file's length in bytes. Media and app setup reuse the helpers of
 * FilePickerActivityTest. Pressing send with nothing ticked must only show a toast and leave the
 * button enabled.
 */
package org.telvivo.filehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telvivo.R;
import org.telvivo.host.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

	// Started as drawer item 5 starts it.
	static ChangePhoneActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class);
		intent.putExtra("openWifiAp", true);
		return Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
	}

	// Sends, then waits for the prepare task and the hotspot callback to end the screen.
	static void send(ChangePhoneActivity screen) throws Exception {
		screen.findViewById(R.id.button1).performClick();
		// Up to 1000 rounds of 10 ms, about ten seconds; each round runs pending main-looper tasks
		// so that work posted back from the background is handled.
		for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A timeout ends the loop silently, so this assertion is what fails when the screen never
		// finished.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	// The queued entry of the given type and path; fails when there is none.
	static Map queued(String type, String path) {
		for (Object item : SelectionStore.getSelectedItems()) {
			if (type.equals(((Map) item).get("fileType")) && path.equals(((Map) item).get("filePath"))) {
				return (Map) item;
			}
		}
		throw new AssertionError("not queued: " + type + " " + path);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void contactsAndMessagesAreExportedAndQueuedWith31And32() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long ann = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		for (String[] item : new String[][] { { StructuredName.CONTENT_ITEM_TYPE, "Ann Lee" }, { Phone.CONTENT_ITEM_TYPE, "5550100" } }) {
			ContentValues row = new ContentValues();
			row.put(Data.RAW_CONTACT_ID, ann);
			row.put(Data.MIMETYPE, item[0]);
			row.put(Data.DATA1, item[1]);
			cr.insert(Data.CONTENT_URI, row);
		}
		ContentValues sms = new ContentValues();
		sms.put("address", "5550100");
		sms.put("body", "see you at noon");
		cr.insert(Uri.parse("content://sms"), sms);

		ChangePhoneActivity screen = start();
		screen.findViewById(R.id.layout_contact).performClick();
		screen.findViewById(R.id.layout_sms).performClick();
		send(screen);
		assertEquals(2, SelectionStore.getSelectedCount());
		File vcf = new File(screen.contactsPath);
		assertTrue(read(vcf).contains("Ann Lee"));
		// fileSize is kept as a string and must equal the byte length of the exported file.
		assertEquals(String.valueOf(vcf.length()), queued("31", vcf.getPath()).get("fileSize"));
		File messages = new File(screen.messagePath);
		assertTrue(read(messages).contains("see you at noon"));
		assertEquals(String.valueOf(messages.length()), queued("32", messages.getPath()).get("fileSize"));
	}

	@Test
	public void photosAndAppsQueueWith33And34() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		File photo = FilePickerActivityTest.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/c.jpg"), 70, 1);
		FilePickerActivityTest.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new File(Environment.getExternalStorageDirectory(), "Download/d.jpg"), 80, 2);
		File apk = FilePickerActivityTest.installApp();

		ChangePhoneActivity screen = start();
		screen.findViewById(R.id.layout_photo).performClick();
		screen.findViewById(R.id.layout_app).performClick();
		send(screen);
		assertEquals("70", queued("33", photo.getPath()).get("fileSize"));
		// 300 is the APK size written by installApp.
		assertEquals("300", queued("34", apk.getPath()).get("fileSize"));
		for (Object item : SelectionStore.getSelectedItems()) {
			assertFalse(((Map) item).get("filePath").toString().endsWith("d.jpg"));
		}
	}

	@Test
	public void nothingCheckedGivesToast() {
		ChangePhoneActivity screen = start();
		// The second click unticks apps again, so nothing is checked when send is pressed.
		screen.findViewById(R.id.layout_app).performClick();
		screen.findViewById(R.id.layout_app).performClick();
		screen.findViewById(R.id.button1).performClick();
		assertEquals("请选择要发送的数据", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.button1).isEnabled());
	}
}
