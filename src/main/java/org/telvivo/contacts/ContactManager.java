/*
 * Moves contacts between the device contacts provider, vCard files and the Contact model.
 * loadContacts reads every provider data row into a SparseArray keyed by contact ID, which
 * exportContacts writes out as vCards; parseContactFile reads a vCard file back into a List of
 * Contact, which insertContacts writes to the provider in batches. Only insertContacts uses
 * instance state, reporting progress to the listener set through setProgressListener on the
 * getInstance singleton.
 */
package org.telvivo.contacts;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardComposer;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactManager {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static ContactManager instance = new ContactManager();
	/**
	 * Null means no progress is reported; checked for every contact during insertContacts.
	 */
	private ProgressListener progressListener;

	private ContactManager() {

	}

	/**
	 * Queries all Data rows with no projection or filter, so each row is one data item of some
	 * contact; rows sharing a CONTACT_ID are merged into one Contact.
	 */
	public static SparseArray loadContacts(final Context context) {
		long start = System.currentTimeMillis();

		final SparseArray result = new SparseArray();
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, null, null, null);

		while (cursor.moveToNext()) {
			final int id = cursor.getInt(cursor.getColumnIndex(Data.CONTACT_ID));

			// The first row seen for an ID creates the Contact, taking its display name from that
			// row; later rows for the ID only add details.
			if (result.indexOfKey(id) < 0) {
				final String name = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
				result.put(id, new Contact(name));
			}

			final Contact contact = (Contact) result.get(id);
			final String mimetype = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
			// Rows of any other MIME type, such as the structured name row, are skipped; when a
			// contact has several photo rows the last one read wins.
			if (mimetype.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
				final byte[] photo = cursor.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));
				contact.setPhoto(photo);
			} else if (mimetype.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
				final PhoneEntry phone = new PhoneEntry();
				phone.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
				phone.number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
				contact.phones.add(phone);
			} else if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
				final EmailEntry email = new EmailEntry();
				email.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Email.TYPE));
				email.address = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.ADDRESS));
				contact.emails.add(email);
			}
		}

		cursor.close();
		// The integer division by 1000 prints the elapsed time in whole seconds.
		System.out.println("getContactInfo time====" + (System.currentTimeMillis() - start) / 1000);
		return result;
	}

	/**
	 * Reads the whole file as UTF-8 into one string, parses it into VNodes, then turns each VNode
	 * into a Contact. Any exception while opening, reading or parsing returns the list while it is
	 * still empty, since contacts are only added after the try block.
	 */
	public static List parseContactFile(final String filename) {
		final List result = new ArrayList();
		final VCardParser parser = new VCardParser();
		final VDataBuilder builder = new VDataBuilder();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
			String strLine;
			StringBuilder sb = new StringBuilder();
			// readLine strips line terminators, so each line gets "\n" back to keep one property
			// per line in the parsed text.
			while ((strLine = reader.readLine()) != null) {
				sb.append(strLine);
				sb.append("\n");
			}
			// Closed here on success; the finally block closes it again, which has no effect on an
			// already closed BufferedReader.
			reader.close();

			parser.parse(sb.toString(), "UTF-8", builder);
		} catch (final Exception ex) {
			return result;
		} finally {
			// Also closes the file when a read threw.
			if (reader != null) {
				try {
					reader.close();
				} catch (final Exception ex) {
				}
			}
		}

		Iterator iter = builder.vNodeList.iterator();
		while (iter.hasNext()) {
			VNode node = (VNode) iter.next();
			ContactStruct vcard = ContactStruct.constructContactFromVNode(node);

			// 电话
			// a card without TEL has no phone list
			List phoneList = vcard.phoneList != null ? vcard.phoneList : new ArrayList();
			// phone.data becomes the number and the vCard phone type is kept as the same integer.
			List phones = new ArrayList();
			Iterator items = phoneList.iterator();
			while (items.hasNext()) {
				final ContactStruct.PhoneData phone = (ContactStruct.PhoneData) items.next();
				final PhoneEntry entry = new PhoneEntry();
				entry.number = phone.data;
				entry.type = phone.type;
				phones.add(entry);
			}

			// email
			List methods = vcard.contactmethodList;
			List emailEntries = new ArrayList();
			if (methods != null) {
				items = methods.iterator();
				while (items.hasNext()) {
					final ContactStruct.ContactMethod email = (ContactStruct.ContactMethod) items.next();
					// Only contact methods whose kind is 1 become emails, the same kind
					// exportContacts passes when writing them; methods of other kinds are dropped.
					if (1 == email.kind) {
						final EmailEntry entry = new EmailEntry();
						entry.address = email.data;
						entry.type = email.type;
						emailEntries.add(entry);
					}
				}
			}

			// 图片
			byte[] photo = vcard.photoBytes;

			// The fresh phone and email lists built above then replace the empty ones the
			// constructor created.
			final Contact contact = new Contact(vcard.name).setPhoto(photo);
			contact.phones = phones;
			contact.emails = emailEntries;

			result.add(contact);
		}
		return result;
	}

	public static ContactManager getInstance() {
		return instance;
	}

	public void setProgressListener(final ProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Inserts each contact as a new raw contact with null account type and name, followed by data
	 * rows for its name, optional photo, phones and emails, sent in ContentProviderOperation
	 * batches. A failing batch is printed and its contacts are not inserted, while later batches
	 * still run. An empty list sends nothing and only reports 100.
	 */
	public void insertContacts(final Context context, final List contacts) {
		Uri rawContactsUri = RawContacts.CONTENT_URI;
		Uri dataUri = Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		ArrayList operations = new ArrayList();
		// Reused for every row and cleared before each one so no column from the previous row
		// carries over.
		ContentValues values = new ContentValues();

		int count = 0;
		// index of the current contact's raw-contact insert within the pending batch
		int i = 0;
		int size = contacts.size();
		Iterator iter = contacts.iterator();
		while (iter.hasNext()) {
			Contact contact = (Contact) iter.next();
			count++;
			// Raw contact insert for this contact; its position in operations is i, which every
			// data row below references.
			operations.add(ContentProviderOperation.newInsert(rawContactsUri)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.build());

			values.clear();
			values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, contact.getName());
			// withValueBackReference fills RAW_CONTACT_ID with the ID produced by the operation at
			// index i of the same batch, this contact's raw-contact insert.
			operations.add(ContentProviderOperation.newInsert(dataUri)
					.withValueBackReference(Data.RAW_CONTACT_ID, i)
					.withValues(values)
					.build());

			if (contact.getPhoto() != null) {
				values.clear();
				values.put(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				values.put(CommonDataKinds.Photo.IS_PRIMARY, 1);
				values.put(CommonDataKinds.Photo.PHOTO, contact.getPhoto());
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValueBackReference(CommonDataKinds.Photo.RAW_CONTACT_ID, i)
						.withValues(values)
						.build());
			}

			Iterator items = contact.phones.iterator();
			while (items.hasNext()) {
				final PhoneEntry item = (PhoneEntry) items.next();

				values.clear();
				values.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(CommonDataKinds.Phone.NUMBER, item.number);
				values.put(CommonDataKinds.Phone.TYPE, item.type);
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValueBackReference(CommonDataKinds.Phone.RAW_CONTACT_ID, i)
						.withValues(values)
						.build());
			}

			items = contact.emails.iterator();
			while (items.hasNext()) {
				final EmailEntry item = (EmailEntry) items.next();

				values.clear();
				values.put(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				values.put(CommonDataKinds.Email.DATA, item.address);
				values.put(CommonDataKinds.Email.TYPE, item.type);
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValueBackReference(CommonDataKinds.Email.RAW_CONTACT_ID, i)
						.withValues(values)
						.build());
			}
			// Batches are flushed only between contacts, so a contact's raw insert and its data
			// rows always go in the same applyBatch call and the back-references stay valid. A
			// batch can therefore exceed 30 operations: 29 queued plus a contact with a name and 3
			// phones gives 34 before flushing.
			if (operations.size() > 30) {
				try {
					resolver.applyBatch(ContactsContract.AUTHORITY, operations);
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
				// Cleared even if applyBatch threw, so a rejected batch is not sent again with the
				// next contacts.
				operations.clear();
			}
			// Index where the next contact's raw insert will go: 0 after a flush, otherwise the
			// current size. A first contact with a name and one phone fills indexes 0 to 2, so the
			// next raw insert sits at 3.
			i = operations.size();
			if (progressListener != null) {
				// Multiplying before dividing keeps an integer percentage; 3 of 8 contacts gives
				// 300 / 8 = 37.
				progressListener.onProgress(((count * 100) / size));
			}
		}

		// Sends the operations queued since the last flush; nothing is left when the last
		// contact's operations were already flushed.
		if (operations.size() > 0) {
			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		if (progressListener != null) {
			progressListener.onProgress(100);
		}
	}

	/**
	 * Writes each contact, in ascending key order, as one vCard plus a newline into a UTF-8 file,
	 * creating missing parent directories first. Returns true only when every card was written and
	 * the file closed; any exception gives false and may leave a partly written file.
	 */
	public static boolean exportContacts(final SparseArray contacts, final String filename) {
		OutputStreamWriter writer = null;
		try {
			// The parent path is everything before the last "/"; a filename without "/" makes
			// lastIndexOf return -1, substring throw, and the method return false.
			String parent = filename.substring(0, filename.lastIndexOf("/"));
			final File dir = new File(parent);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			final File f = new File(filename);
			writer = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			final VCardComposer composer = new VCardComposer();

			final int size = contacts.size();
			System.out.println("contact num======" + size);
			for (int i = 0; i < size; i++) {
				final Contact contact = (Contact) contacts.valueAt(i);
				final ContactStruct vcard = new ContactStruct();

				vcard.name = contact.getName();
				vcard.photoBytes = contact.getPhoto();

				Iterator iter = contact.phones.iterator();
				while (iter.hasNext()) {
					final PhoneEntry phone = (PhoneEntry) iter.next();
					vcard.addPhone(phone.type, phone.number, null, true);
				}

				iter = contact.emails.iterator();
				while (iter.hasNext()) {
					final EmailEntry email = (EmailEntry) iter.next();
					// Emails are written as contact methods of kind 1, the kind parseContactFile
					// reads back as email.
					vcard.addContactmethod(1, email.type, email.address, null, true);
				}
				writer.write(composer.createVCard(vcard));
				writer.write("\n");
			}
			writer.flush();
			writer.close();
			// The finally block still runs after this return, and its second close of the writer
			// has no effect.
			return true;
		} catch (final Exception ex) {
		} finally {
			// Also closes the file when a write or conversion threw.
			if (writer != null) {
				try {
					writer.close();
				} catch (final Exception ex) {
				}
			}
		}
		// Reached only when an exception was caught above.
		return false;
	}
}
