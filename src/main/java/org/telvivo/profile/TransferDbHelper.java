/*
 * Keeps the app's SQLite store: a users table keyed by uid and a trans_history table of file
 * transfers keyed by time, plus a sysconfig table created alongside them. Once openDatabase fills
 * the shared database field, the save methods write rows and markTransferDone and deleteTransfer
 * change them. The query methods turn cursor rows into Maps of strings, joining users to add the
 * partner's name and portrait file. onCreate builds the schema, and onUpgrade rebuilds
 * trans_history.
 */
package org.telvivo.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TransferDbHelper extends SQLiteOpenHelper {

    /**
     * Set only by openDatabase; every query and write uses it, so openDatabase must run first or
     * they throw NullPointerException.
     */
    private SQLiteDatabase database;
    public TransferDbHelper(Context context) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns up to 100 of fromId's records with transferMode "1" that are still in state "0",
     * newest first, under keys such as senderId and recordTime rather than the column names.
     */
    public final ArrayList<Map<String, String>> queryPendingTransfers(String fromId) {
        ArrayList<Map<String, String>> fileList = new ArrayList<Map<String, String>>();
        Cursor c = database.rawQuery("select myUid,myEqu,partnerUid,partnerEqu,fileName,mime,fileSize,usedTime,time,filePath"
                                   + " from trans_history"
                                   + " where myUid = ? and transferMode='1' and state='0' order by time desc"
                                   + " limit 100"
                                   , new String[] { fromId });
    	if(c!=null && c.getCount()>0){
        	while (c.moveToNext()) {
        		Map<String, String> info = new HashMap<String, String>();
        		info.put("senderId", c.getString(0));
        		info.put("senderEqu", c.getString(1));
        		//如果接收者是未登录用户，则不传接收者id
        		if(!c.getString(2).toLowerCase().startsWith("biu")){
        			info.put("receiverId", c.getString(2));
        		}else{
        			System.out.println("接收者未登录="+c.getString(2));
        		}
        		info.put("receiverEqu", c.getString(3));
        		info.put("fileName", c.getString(4));
        		info.put("fileType", c.getString(5));
        		info.put("fileSize", c.getString(6));
        		info.put("usedTime", c.getString(7));
        		info.put("recordTime", c.getString(8));
        		info.put("filePath", c.getString(9));
        		fileList.add(info);
        	}
        }
        if (c != null) {
            c.close();
        }
        
        return fileList;
    }

    public final void openDatabase() {
    	database = this.getWritableDatabase();
	}

	/**
	 * Both filePath and time must match, so only that one record is removed even when the same
	 * file appears in several records.
	 */
	public final void deleteTransfer(String filePath,String time) {
		database.delete("trans_history", "filePath=? and time=?", new String[] { filePath,time });
	}

	/**
	 * The delete followed by the insert replaces any earlier row for uid. String.valueOf turns a
	 * null argument into the text "null", which is then stored. Errors are printed and swallowed,
	 * so the caller cannot tell that a save failed.
	 */
	public final void saveUser(String uid, String userName, String portraitFileName) {
		try {
			database.delete("users", "uid=?", new String[] { uid });
			
			String insert = "insert into users (uid,name,fileName) values(?,?,?)";
			database.execSQL(insert, new Object[] { String.valueOf(uid), String.valueOf(userName), String.valueOf(portraitFileName) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    /**
     * All twelve values are stored as text, with null becoming "null". Because time is the primary
     * key, a second record with the same time fails the insert, and the exception is printed and
     * dropped.
     */
    public final void saveTransfer(String filePath,String fileName,String mime,String fileSize,String transferMode
                                  ,String usedTime,String myUid,String myEqu,String partnerUid,String partnerEqu,String state,String time) {
		try {
			String insert = "insert into trans_history (filePath,fileName,mime,fileSize,transferMode,usedTime,myUid,myEqu,partnerUid,partnerEqu,state,time) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			database.execSQL(insert, new Object[] {
					String.valueOf(filePath), String.valueOf(fileName), String.valueOf(mime), String.valueOf(fileSize),
					String.valueOf(transferMode), String.valueOf(usedTime), String.valueOf(myUid), String.valueOf(myEqu),
					String.valueOf(partnerUid), String.valueOf(partnerEqu), String.valueOf(state), String.valueOf(time) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The inner join keeps only rows whose partnerUid has a users row, and only those with
	 * transferMode "0". The maps carry no transferMode key.
	 */
	public final ArrayList queryReceivedHistory(String myId) {
		ArrayList fileList = new ArrayList();
		Cursor c = database.rawQuery("select filePath,trans_history.fileName,mime,fileSize,time,users.name,users.fileName " +
                               "from trans_history,users " +
                               "where trans_history.myUid = ? and trans_history.partnerUid=users.uid and transferMode='0' order by time desc", 
                               new String[] { myId });
    	if(c!=null && c.getCount()>0){
        	while (c.moveToNext()) {
        		Map<String, String> info = new HashMap<String, String>();
        		info.put("filePath", c.getString(0));
        		info.put("fileName", c.getString(1));
        		info.put("mime", c.getString(2));
        		info.put("fileSize", c.getString(3));
        		info.put("time", c.getString(4));
        		info.put("p_name", c.getString(5));
        		info.put("p_fileName", c.getString(6));
        		fileList.add(info);
        	}
        }
        if (c != null) {
            c.close();
        }
        
        return fileList;
	}

	/**
	 * Works like queryReceivedHistory but takes both directions, so a "0" row and a "1" row both
	 * appear, newest first, and each map also carries transferMode.
	 */
	public final ArrayList queryAllHistory(String myId) {
		ArrayList fileList = new ArrayList();
		Cursor c = database.rawQuery("select filePath,trans_history.fileName,mime,fileSize,transferMode,time,users.name,users.fileName " +
                               "from trans_history,users " +
                               "where myUid = ? and partnerUid=users.uid order by time desc", 
                               new String[] { myId });
    	if(c!=null && c.getCount()>0){
        	while (c.moveToNext()) {
        		Map<String, String> info = new HashMap<String, String>();
        		info.put("filePath", c.getString(0));
        		info.put("fileName", c.getString(1));
        		info.put("mime", c.getString(2));
        		info.put("fileSize", c.getString(3));
        		info.put("transferMode", c.getString(4));
        		info.put("time", c.getString(5));
        		info.put("p_name", c.getString(6));
        		info.put("p_fileName", c.getString(7));
        		fileList.add(info);
        	}
        }
        if (c != null) {
            c.close();
        }
        
        return fileList;
	}

	/**
	 * Sets state to "1" on every record with this filePath, which drops those records from
	 * queryPendingTransfers.
	 */
	public final void markTransferDone(String filePath) {
		ContentValues values = new ContentValues();
		values.put("state", "1");
		database.update("trans_history", values, "filePath=?", new String[] { filePath });
	}

	/**
	 * Returns an empty map when no user has this id: on an empty cursor moveToFirst fails and
	 * isAfterLast is true, so the loop body never runs. Otherwise the break keeps only the first
	 * row, read by column position as uid, name, fileName.
	 */
	public final Map queryUser(String id) {
		Map user = new HashMap();
        Cursor c = database.rawQuery("select * from users " +
        		" where uid = ?", new String[] { id });
        c.moveToFirst();
        while(!c.isAfterLast()){
        	user.put("uid", c.getString(0));
        	user.put("name", c.getString(1));
        	user.put("fileName", c.getString(2));
            break;
        }
        
        if (c != null) {
            c.close();
        }
        return user;
	}
	
	
	// If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "biu.db";

     
	/**
	 * Runs when the database file is first created. Apart from the keys, the columns have no
	 * declared type.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
         String CREATE_TABLE_SYSCONFIG="create table sysconfig ( id integer primary key ,item,value)";
         db.execSQL(CREATE_TABLE_SYSCONFIG);
         
         String CREATE_TABLE_USERS="create table users ( uid String primary key ,name,fileName)";
         db.execSQL(CREATE_TABLE_USERS);
         //以记录时间作为主键
         String CREATE_TABLE_TRANS_HISTORY="create table trans_history ( filePath ,fileName,mime,fileSize,transferMode,usedTime,myUid,myEqu,partnerUid,partnerEqu,state,time String primary key)";
         db.execSQL(CREATE_TABLE_TRANS_HISTORY);
         
	}

	/**
	 * Copies every trans_history row into a freshly declared temp table with the same columns,
	 * drops the old table and renames temp, all inside one explicit transaction. oldVersion and
	 * newVersion are not checked, so the same rebuild runs for any upgrade.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("oldVersion="+oldVersion+"     newVersion="+newVersion);
		db.execSQL("Begin Transaction");//start transaction  
        db.execSQL("create table temp ( filePath ,fileName,mime,fileSize,transferMode,usedTime,myUid,myEqu,partnerUid,partnerEqu,state,time String primary key)");  
        db.execSQL("insert into temp ( filePath ,fileName,mime,fileSize,transferMode,usedTime,myUid,myEqu,partnerUid,partnerEqu,state,time) select filePath ,fileName,mime,fileSize,transferMode,usedTime,myUid,myEqu,partnerUid,partnerEqu,state,time from trans_history");  
        db.execSQL("drop table trans_history");  
        db.execSQL("alter table temp  rename to trans_history"); 
        db.execSQL("Commit Transaction");//commit
	}
    
}
