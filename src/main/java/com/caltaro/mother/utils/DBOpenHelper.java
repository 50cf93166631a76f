/*
 * SQLite helper for the database eric.db, which holds three tables: filedownlog, AppInfo and
 * metadata. saveAppInfos upserts each AppInfo and then stamps a metadata row named by the caller
 * with the current time. getMetadataLong reads that stamp back, and queryAppInfos lists one
 * creator's entries newest first. The two query methods close the database when done; the write
 * methods leave it open.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltaro.mother.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库操作
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this triggers onUpgrade, which drops and recreates all three tables, losing every
	 * stored row.
	 */
	private static final int VERSION = 1;
    private static final String DBNAME = "eric.db";
    
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	/*
	 * 往app信息表插入数据
	 */
	public void insertAppInfo(AppInfo appInfo) {
		SQLiteDatabase db = getReadableDatabase();
		// insert or replace is keyed on the primary key id, so saving id 5 twice leaves one row
		// holding the latest values.
		db.execSQL("insert or replace into AppInfo(id, appname, packetname, icon, type, createdt, remark, createuser) values(?,?,?,?,?,?,?,?)",
				new Object[]{appInfo.getId(), appInfo.getAppname(), appInfo.getPacketname(), appInfo.getIcon(), appInfo.getType(), appInfo.getCreatedt(), appInfo.getRemark(), appInfo.getCreateuser()});
	}
	
	/*
	 * 更新数据时间
	 */
	public void updateMetadataTime(String name) {
		SQLiteDatabase db = getReadableDatabase();
		// metadata has no unique key, so replace alone would append duplicates. Deleting first
		// keeps one row per name.
		db.execSQL("DELETE FROM metadata WHERE name = ?", new Object[] {name});
		// Stores the epoch milliseconds as text; getMetadataLong converts them back with getLong.
		db.execSQL("insert or replace into metadata(name, value) values(?,?)",
				new Object[]{name, String.valueOf(System.currentTimeMillis())});
	}
	
	/*
	 * 保存app信息表
	 */
	public void saveAppInfos(List<AppInfo> appInfos, String metadataName) {
		// An empty list returns early and leaves the timestamp unchanged.
		if (appInfos.size() == 0)
			return;
		
		for(AppInfo info: appInfos) {
			
			insertAppInfo(info);
		}
		
		// The timestamp is written only after every insert succeeded; an exception in the loop
		// skips it.
		updateMetadataTime(metadataName);
	}
	
	/*
	 * 得到metadata的应用更新时间
	 */
	public long getMetadataLong(String name) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select value from metadata where name=?", new String[]{name});
		// Returns 0 when no row exists for the name.
		long data = 0;
		
		if(cursor.moveToNext()) {
			data = cursor.getLong(0);
			
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		
		return data;
	}
	
	/*
	 * Query返回AppInfo表的App
	 */
	public List<AppInfo> queryAppInfos(String ownerId) {		
		SQLiteDatabase db = getReadableDatabase();
		// Only rows with a non-negative type are returned, newest createdt first. No match gives
		// an empty list, not null.
		Cursor cursor = db.rawQuery("select id, appname, packetname, icon, type, createdt, remark, createuser from AppInfo where createuser=? and type>-1 ORDER BY createdt DESC ", new String[] {ownerId});
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		
		while (cursor.moveToNext()){
			AppInfo appInfo = new AppInfo();
			
			appInfo.setId(cursor.getInt(0));
			appInfo.setAppname(cursor.getString(1));
			appInfo.setPacketname(cursor.getString(2));
			appInfo.setIcon(cursor.getString(3));
			appInfo.setType(cursor.getInt(4));
			appInfo.setCreatedt(cursor.getInt(5));
			appInfo.setRemark(cursor.getString(6));
			appInfo.setCreateuser(cursor.getString(7));
			
			appInfos.add(appInfo);
		}
		
		cursor.close();
		db.close();
		
		return appInfos;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
		//应用信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS AppInfo(id integer primary key autoincrement, appname varchar(100), packetname varchar(100), icon varchar(100),type INTEGER, createdt INTEGER, remark varchar(100), createuser varchar(100))");
		//metadata表
		db.execSQL("CREATE TABLE IF NOT EXISTS metadata (name text, value text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all data regardless of oldVersion and newVersion.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		db.execSQL("DROP TABLE IF EXISTS AppInfo");
		db.execSQL("DROP TABLE IF EXISTS metadata");
		onCreate(db);
	}

}
