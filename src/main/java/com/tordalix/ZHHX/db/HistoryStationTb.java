package com.tordalix.ZHHX.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps history entries of type and name in the TB_history table of ZHHX.db. insert first deletes
 * any row with the same name, so each name appears once. queryTable filters by type or returns
 * everything, and it returns null rather than an empty list when nothing matches.
 */
public class HistoryStationTb extends BaseDBUtil {

	public HistoryStationTb(Context context) {
		super(context);
		// The base constructor has already called createTable; this second call changes nothing
		// because of IF NOT EXISTS.
		createTable();
	}

	@Override
	public void createTable() {
		sqliteDatabase
				.execSQL(" CREATE TABLE IF NOT EXISTS TB_history(_ID INTEGER PRIMARY KEY autoincrement,type TEXT,name TEXT)");
	}

	/**
	 * 
	 * 根据type查询历史
	 * 
	 * @param type
	 * @return
	 */
	public ArrayList<HashMap<String, String>> queryTable(String type) {
		ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		// A null or empty type skips the filter and returns rows of every type.
		if (type != null && !type.equals("")) {
			String where = "type=?";
			cursor = sqliteDatabase.query("TB_history", null, where, new String[] { type },
					null, null, null);
		} else {
			cursor = sqliteDatabase.query("TB_history", null, null, null, null,
					null, null);
		}

		// No rows gives null, so callers must check for null before iterating.
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				mList.add(map);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return mList;
	}

	/**
	 * Deletion is by name only, so inserting an existing name under another type replaces the old
	 * row instead of adding a second one.
	 */
	public void insert(HashMap<String, String> map) {
		// 先删除
		delete(map.get("name"));

		ContentValues value = new ContentValues();
		value.put("type", map.get("type"));
		value.put("name", map.get("name"));
		sqliteDatabase.insert("TB_history", null, value);
	}

	/**
	 * Each entry runs its own delete and insert with no enclosing transaction, so a failure
	 * part-way leaves the earlier entries stored.
	 */
	public void insert(List<HashMap<String, String>> mList) {

		for (HashMap<String, String> bean : mList) {
			insert(bean);
		}
	}

	/**
	 * 删除所有数据
	 */
	public void delete() {
		sqliteDatabase.delete("TB_history", null, null);
	}

	/**
	 * 
	 * 删除指定数据
	 * 
	 * @param name
	 */
	public void delete(String name) {
		String sql = "DELETE FROM TB_history WHERE name=?";
		sqliteDatabase.execSQL(sql, new Object[] { name });
	}
}
