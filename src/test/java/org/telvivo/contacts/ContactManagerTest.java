/*
 * Drives ContactManager against the DeviceProvider contacts store in two ways: a round trip of
 * three contacts through an exported vCard file, and an insert that goes on after the provider
 * refuses one row. row() writes one Data row, and describe() flattens the loaded contacts into one
 * line each, holding the name, the photo bytes, then type:value pairs for phones and emails.
 */
package org.telvivo.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.SparseArray;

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
public class ContactManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/** Change-phone send (load, export) then receive (parse, insert) into an empty provider. */
	@Test
	public void contactsComeBackFromTheVcardFile() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		ContentResolver cr = context.getContentResolver();
		long ann = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		row(ann, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", 0);
		// Phone TYPE_MOBILE is 2 and TYPE_WORK is 3, which appear as "2:" and "3:" in the expected
		// text.
		row(ann, Phone.CONTENT_ITEM_TYPE, "+86 138 0013 8000", Phone.TYPE_MOBILE);
		row(ann, Phone.CONTENT_ITEM_TYPE, "010-6552 1234", Phone.TYPE_WORK);
		row(ann, Email.CONTENT_ITEM_TYPE, "ann@example.com", Email.TYPE_HOME);
		ContentValues photo = new ContentValues();
		photo.put(Data.RAW_CONTACT_ID, ann);
		photo.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		photo.put(Photo.PHOTO, new byte[] { 1, 2, 3 });
		cr.insert(Data.CONTENT_URI, photo);
		long wang = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		row(wang, StructuredName.CONTENT_ITEM_TYPE, "王小明", 0);
		row(wang, Phone.CONTENT_ITEM_TYPE, "5550100", Phone.TYPE_HOME);
		// no number: the import must not stop at this card
		long bob = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		row(bob, StructuredName.CONTENT_ITEM_TYPE, "Bob", 0);
		row(bob, Email.CONTENT_ITEM_TYPE, "bob@example.org", Email.TYPE_WORK);

		String path = tmp.getRoot() + "/temp/contacts.vcf";
		assertTrue(ContactManager.exportContacts(ContactManager.loadContacts(context), path));

		// A fresh provider for the import, so the exact three lines asserted below can come only
		// from insertContacts.
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		final List<Integer> progress = new ArrayList<Integer>();
		ContactManager manager = ContactManager.getInstance();
		manager.setProgressListener(new ProgressListener() {
			public void onProgress(int value) {
				progress.add(value);
			}
		});
		manager.insertContacts(context, ContactManager.parseContactFile(path));

		// For three contacts, 33, 66 and 100 equal i*100/3 in integer division for i = 1 to 3,
		// followed by one more 100.
		assertEquals(Arrays.asList(33, 66, 100, 100), progress);
		// Wang and Bob have no photo, so Arrays.toString gives "null"; Bob has no phone but still
		// appears with his work email, type 2.
		assertEquals("Ann Lee [1, 2, 3] 2:+86 138 0013 8000 3:010-6552 1234 1:ann@example.com\n"
				+ "王小明 null 1:5550100\n"
				+ "Bob null 2:bob@example.org\n", describe(ContactManager.loadContacts(context)));
	}

	/** The device's provider refusing one row it cannot store, here the phone row "refused". */
	public static class RefusingProvider extends DeviceProvider {
		/**
		 * Throws only for a row whose Phone.NUMBER is "refused"; every other insert goes on to
		 * DeviceProvider.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if ("refused".equals(values.getAsString(Phone.NUMBER))) {
				throw new IllegalArgumentException("refused");
			}
			return super.insert(uri, values);
		}
	}

	/** The batch holding a refused row is lost, but the contacts after it still come in. */
	@Test
	public void contactsAfterARefusedBatchStillComeIn() {
		Robolectric.setupContentProvider(RefusingProvider.class, DeviceProvider.AUTHORITIES);
		List<Contact> contacts = new ArrayList<Contact>();
		StringBuilder after = new StringBuilder();
		// There are 22 contacts with one phone each, and only contact 1 carries the refused
		// number.
		for (int i = 1; i <= 22; i++) {
			PhoneEntry phone = new PhoneEntry();
			phone.number = i == 1 ? "refused" : String.valueOf(i);
			contacts.add(new Contact("c" + i));
			contacts.get(i - 1).phones.add(phone);
			// 3 rows a contact: contacts 1 to 11 make the first batch, 12 to 22 the second.
			if (i >= 12) {
				after.append("c" + i + " null 0:" + i + "\n");
			}
		}
		ContactManager.getInstance().insertContacts(context, contacts);
		// endsWith covers only contacts 12 to 22, so whether anything from the first batch
		// survived is not checked.
		assertTrue(describe(ContactManager.loadContacts(context)).endsWith(after.toString()));
	}

	/**
	 * data2 holds the phone or email type and is 0 for name rows.
	 */
	private void row(long rawContact, String mimetype, String data1, int data2) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContact);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, data1);
		values.put(Data.DATA2, data2);
		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	/**
	 * The SparseArray is untyped, so each value and entry is cast; contacts come out in valueAt
	 * order, which is ascending key order.
	 */
	private static String describe(SparseArray contacts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = (Contact) contacts.valueAt(i);
			sb.append(contact.getName()).append(' ').append(Arrays.toString(contact.getPhoto()));
			for (Object phone : contact.phones) {
				sb.append(' ').append(((PhoneEntry) phone).type).append(':').append(((PhoneEntry) phone).number);
			}
			for (Object email : contact.emails) {
				sb.append(' ').append(((EmailEntry) email).type).append(':').append(((EmailEntry) email).address);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
