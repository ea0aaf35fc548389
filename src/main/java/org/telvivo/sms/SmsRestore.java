/*
 * Restores messages from a backup file made by SmsBackup into the SMS provider, skipping ones
 * already present. restoreFromFile loads the file into string maps through loadBackupFile,
 * jsonToList and jsonToMap, and indexes local messages by date. It then queues inserts, applies
 * them in batches and reports percent progress to the listener set earlier with setListener. It
 * returns true only when every batch is applied.
 */
package org.telvivo.sms;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsRestore {
	private ContentResolver cr;
	/**
	 * Optional; when null, no progress callbacks are made.
	 */
	private ProgressListener listener;

	public SmsRestore(Context context) {
		cr=context.getContentResolver();
	}
	
	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	public final boolean restoreFromFile(String path){
		boolean restored=false;
		
		List list=loadBackupFile(path);
		if(list!=null){
			Uri uri=Uri.parse("content://sms");
			// Local messages are keyed by their date text; when two share a date, the body read
			// last is kept.
			Cursor cursor=cr.query(uri, new String[]{"date","body"}, null, null, null);
			
			Map localMessages=new HashMap();
			while(cursor.moveToNext()){
				localMessages.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
			System.out.println("localMessages size="+localMessages.size());
			
			ArrayList<ContentProviderOperation> operations=new ArrayList<ContentProviderOperation>();
			ContentValues values=new ContentValues();
			int totalCount=list.size();
			int currentCount=0;
			// currentCount counts processed records, so percent runs from (0+1)*100/total, e.g. 0
			// for 200 records, up to 100 on the last record. An empty list skips the loop, so
			// there is no division by zero.
			for (Iterator<Map> iterator = list.iterator(); iterator.hasNext(); currentCount++) {
				Map map=iterator.next();				
				int percent=(currentCount+1)*100/totalCount;

				// A record is inserted when no local message has its date, or when the local
				// message with that date has a different body; a matching date and body counts as
				// already present.
				if(!localMessages.containsKey(map.get("date"))){
					values.clear();

					Iterator<String> iter = map.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						// Every key of the record becomes a column holding its string value.
						values.put(key, (String)map.get(key));
					}

					ContentProviderOperation operation=ContentProviderOperation.newInsert(uri).withValues(values).build();
					operations.add(operation);
				}				
				else{
					if(!localMessages.get(map.get("date")).equals(map.get("body"))){
						values.clear();
						
						Iterator<String> iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							values.put(key, (String)map.get(key));
						}
						
						ContentProviderOperation operation=ContentProviderOperation.newInsert(uri).withValues(values).build();
						operations.add(operation);
					}
					else{
						System.out.println(map.get("date")+" = "+localMessages.get(map.get("date")));
					}
				}
				
				// Flushes at 31 queued inserts. A failed batch returns false at once, and batches
				// already applied stay in the provider.
				if(operations.size()>30){
					try {
						cr.applyBatch("sms",operations);
						operations.clear();
					} catch (Exception e) {
						System.out.println("Exception==="+e.toString());
						e.printStackTrace();
						return restored;
					}
				}
				
				if(listener!=null){
					listener.onProgress(percent);		
				}
			}

			// Applies the remaining inserts, which are fewer than a full batch.
			if(operations.size()>0){
				try {
					cr.applyBatch("sms",operations);
				} catch (Exception e) {
					System.out.println("Exception==="+e.toString());
					e.printStackTrace();
					return restored;
				}
			}
				
			if(listener!=null){
				listener.onProgress(100);		
			}
				
			restored=true;
		}

		return restored;
	}
	
	private static List loadBackupFile(String smsFilePath) {
		List list = null;
		
		File smsFile=new File(smsFilePath);
		// A missing file returns null, so restoreFromFile reports false.
		if(!smsFile.exists()){
			System.out.println("短信备份文件未找到");
			return list;
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(
					new InputStreamReader(new FileInputStream(smsFile)));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// The file is read as text in the default charset and rejoined with "\n".
				sb.append(line).append("\n");
			}
			br.close();

			list = jsonToList(sb.toString());
		} catch (Exception e) {
			System.out.println("Exception="+e.toString());
		} finally {
			// Also closes the file when a read threw.
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}

		return list;
	}	

	private static Map jsonToMap(String jsonStr) {
		Map map=new HashMap();
		
		if (jsonStr != null) {
			try {
				JSONObject object=new JSONObject(jsonStr);
				Iterator iterator=object.keys();
				while(iterator.hasNext()){
					Object key=iterator.next();
					// Every value is stored as its text, so numbers, booleans and nested values
					// become strings.
					String value=object.get(key.toString()).toString();
					map.put(key, value);
				}
			} catch (JSONException e) {
				// On a parse error the map holds only an "exception" entry instead of data.
				map.put("exception", e.toString());
			}
		}

		return map;
	}
	
	private static List jsonToList(String arrayStr) {
		List list = new ArrayList();
		
		if(arrayStr!=null){
			try {
				JSONArray array=new JSONArray(arrayStr);
				for(int i=0;i<array.length();i++){
					JSONObject object=array.getJSONObject(i);
					// Each element must be an object; getJSONObject throws otherwise, which leads
					// to the null below.
					Map map=jsonToMap(object.toString());
					list.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A file that does not parse restores nothing, so restoreFromFile returns false.
				list = null;
			}
		}
		
		return list;
	}
}
