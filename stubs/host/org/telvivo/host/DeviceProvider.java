package org.telvivo.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Stand-in for the device's contacts, SMS and media providers, which Robolectric lacks. It keeps
 * the rows it is given in an in-memory SQLite database (a new, empty one for each instance) and
 * answers queries from them. Tables, by URI:
 * - content://com.android.contacts/raw_contacts: account_type, account_name
 * - content://com.android.contacts/data: raw_contact_id, mimetype, is_primary, data1 to data15;
 *   a query also gives contact_id (the raw contact's id: no aggregation) and display_name (the
 *   raw contact's StructuredName data1)
 * - content://com.android.contacts/phone_lookup/<number> (query only): _id (contact), number,
 *   display_name of the phone rows whose number is exactly <number>
 * - content://sms: address, person, date, protocol, read, status, type, reply_path_present, body,
 *   locked, error_code, seen
 * - content://media/external/images/media, .../video/media, .../audio/media: _data,
 *   _display_name, _size, date_modified, mime_type
 * Every table has _id; a URI that ends in a number names the row with that _id. A media scan
 * (MediaStore.scanFile, which a camera intent with a file:// output runs) adds an images row.
 * A test registers it with Robolectric.setupContentProvider(DeviceProvider.class, AUTHORITIES).
 */
public class DeviceProvider extends ContentProvider {
	public static final String AUTHORITIES = ContactsContract.AUTHORITY + ";sms;" + MediaStore.AUTHORITY;

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER");
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i);
		}
		db.execSQL(data.append(")").toString());
		db.execSQL("CREATE VIEW data_view AS SELECT *, raw_contact_id AS contact_id, (SELECT n.data1 FROM data n"
				+ " WHERE n.raw_contact_id = data.raw_contact_id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' LIMIT 1) AS display_name FROM data");
		db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, data1 AS number, display_name FROM data_view"
				+ " WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person INTEGER, date INTEGER, protocol INTEGER,"
				+ " read INTEGER, status INTEGER, type INTEGER, reply_path_present INTEGER, body TEXT, locked INTEGER,"
				+ " error_code INTEGER, seen INTEGER)");
		for (String media : new String[] { "images", "video", "audio" }) {
			db.execSQL("CREATE TABLE " + media + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
					+ " date_modified INTEGER, mime_type TEXT)");
		}
		return true;
	}

	private static String table(Uri uri) {
		if ("sms".equals(uri.getAuthority())) {
			return "sms";
		}
		// media: external/<images|video|audio>/media
		return uri.getPathSegments().get(MediaStore.AUTHORITY.equals(uri.getAuthority()) ? 1 : 0);
	}

	private static boolean isRow(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && TextUtils.isDigitsOnly(last);
	}

	private static String where(Uri uri, String selection) {
		return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if ("phone_lookup".equals(table)) {
			return db.query(table, projection, "number = ?", new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
		}
		return db.query("data".equals(table) ? "data_view" : table, projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), "_id", values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
	}

	/** MediaStore.scanFile ("scan_file", the path): the file becomes an images row, whose URI it returns. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		ContentValues values = new ContentValues();
		values.put("_data", arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
