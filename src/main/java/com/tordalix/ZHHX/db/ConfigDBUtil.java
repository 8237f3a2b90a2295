package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for helpers that read config.db, with the same pattern as the other database bases: the
 * constructor opens or creates the file in app-private storage and then calls the subclass's
 * createTable, which runs before any subclass fields are set. cursorToList copies every row into a
 * map keyed by column name, and the close methods release resources.
 */
public abstract class ConfigDBUtil
{

	private static final String DB_NAME = "config.db";

	protected SQLiteDatabase sqliteDatabase;

	protected Context context;

	public ConfigDBUtil(Context context) {
		this.context = context;
		sqliteDatabase = context.openOrCreateDatabase(DB_NAME,
				Context.MODE_APPEND, null);
		createTable();
	}

	public abstract void createTable();
	
	/**
	 *将cursor塞给list，
	 * @param cursor
	 * @return
	 */
	public List<Map<String, String>> cursorToList(Cursor cursor) {
		// Null cursor gives null and a cursor with no rows gives an empty list; each NULL column
		// value is stored as "".
		if (cursor == null) {
			return null;
		} else {
			List<Map<String, String>> lsResult = new ArrayList<Map<String, String>>();
			if (cursor.moveToFirst()) {
				do {
					Map<String, String> mData = new HashMap<String, String>();
					for (int li = 0; li < cursor.getColumnCount(); li++) {
						String strColumnName = cursor.getColumnName(li);
						String strColumnValue = cursor.getString(li);
						if (strColumnValue == null) {
							strColumnValue = "";
						}
						mData.put(strColumnName, strColumnValue);
					}
					lsResult.add(mData);
				} while (cursor.moveToNext());
				return lsResult;
			}
			return lsResult;
		}
	}

	/**
	 * 
	 * 获得数据库.
	 * @return
	 */
	public SQLiteDatabase getDB(){
		return sqliteDatabase;
	}
	
	public void close() {
		if (sqliteDatabase != null) {
			sqliteDatabase.close();
		}
	}

	/**
	 * Closes the cursor when present, then always closes the config.db handle, ending use of this
	 * helper.
	 */
	public void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		this.close();
	}
}
