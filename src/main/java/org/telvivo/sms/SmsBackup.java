package org.telvivo.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SmsBackup {
	/**
	 * Used only to reach the content resolver.
	 */
	private Context context;

	public SmsBackup(Context context) {
		this.context=context;
	}
	/** 备份短信到文件 */
	public final boolean backupToFile(String fileName) {
		boolean backedUp=false;
		
		List list=querySms();
		if(list!=null){
			// fileName must contain a slash: with none, lastIndexOf gives -1 and substring throws
			// before anything is written.
			String dirPath=fileName.substring(0, fileName.lastIndexOf("/"));
			File dir=new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File backupFile=new File(fileName);
			FileOutputStream fos=null;
			try {
				fos=new FileOutputStream(backupFile);
				// A provider with no messages yields "" and an empty file that still counts as
				// backed up; SmsRestore cannot parse that file and returns false.
				String data=listToJson(list);
				// Encoded with the platform default charset, which SmsRestore's reader also uses.
				fos.write(data.getBytes());
				fos.flush();
				fos.close();

				// Set only after write, flush and close all succeed; any exception leaves it
				// false.
				backedUp=true;
			} catch (Exception e) {
			} finally {
				// Also closes the file when building the JSON or a write threw.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}

		return backedUp;
	}
	
	private List querySms() {
		List list=new ArrayList();		
		Cursor cursor=null;

		try {
			ContentResolver cr=context.getContentResolver();
			String[] projection=new String[] { "address", "person", "date",
			"protocol", "read", "status", "type", "reply_path_present",
			"body", "locked", "error_code", "seen" };
			Uri uri=Uri.parse("content://sms/");
			// Sorted oldest first by _id, so the file keeps insertion order.
			cursor=cr.query(uri, projection, null, null, "_id asc");

			if (cursor.moveToFirst()) {
				do {
					// Each null column becomes "", so every object in the file has all twelve keys
					// with string values; for example, a row with no person gives "person":"".
					String address=cursor.getString(cursor.getColumnIndex("address"));
					if(address==null){
						address="";
					}
					String person=cursor.getString(cursor.getColumnIndex("person"));
					if(person==null){
						person="";
					}
					String date=cursor.getString(cursor.getColumnIndex("date"));
					if(date==null){
						date="";
					}
					String protocol=cursor.getString(cursor.getColumnIndex("protocol"));
					if(protocol==null){
						protocol="";
					}
					String read=cursor.getString(cursor.getColumnIndex("read"));
					if(read==null){
						read="";
					}
					String status=cursor.getString(cursor.getColumnIndex("status"));
					if(status==null){
						status="";
					}
					String type=cursor.getString(cursor.getColumnIndex("type"));
					if(type==null){
						type="";
					}
					String replyPathPresent=cursor.getString(cursor.getColumnIndex("reply_path_present"));
					if(replyPathPresent==null){
						replyPathPresent="";
					}
					String body=cursor.getString(cursor.getColumnIndex("body"));
					if(body==null){
						body="";
					}
					String locked=cursor.getString(cursor.getColumnIndex("locked"));
					if(locked==null){
						locked="";
					}
					String errorCode=cursor.getString(cursor.getColumnIndex("error_code"));
					if(errorCode==null){
						errorCode="";
					}
					String seen=cursor.getString(cursor.getColumnIndex("seen"));
					if(seen==null){
						seen="";
					}
					
					Map map=new HashMap();
					map.put("address", address);
					map.put("person", person);
					map.put("date", date);
					map.put("protocol", protocol);
					map.put("read", read);
					map.put("status", status);
					map.put("type", type);
					map.put("reply_path_present", replyPathPresent);
					map.put("body", body);
					map.put("locked", locked);
					map.put("error_code", errorCode);
					map.put("seen", seen);
					list.add(map);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure, including a null cursor, discards the rows read so far; null makes
			// backupToFile skip writing the file.
			list=null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return list;
	}
	
	private static String listToJson(List list) {
		String json="";
		
		// Null or empty input gives "", not "[]".
		if (list != null && list.size() > 0) {
			JSONArray array=new JSONArray();
			for(int i=0;i<list.size();i++){
				Map map=(Map) list.get(i);
				JSONObject object=new JSONObject(map);
				array.put(object);
			}
			json=array.toString();		
		}
		
		return json;
	}
}
