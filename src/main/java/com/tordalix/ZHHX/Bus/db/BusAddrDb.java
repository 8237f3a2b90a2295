/*
 * Keeps a table of saved places, each with a name, an address and latitude/longitude stored as
 * text. Rows are exchanged with callers as string maps keyed name, addr, lat and lng, plus id on
 * reads and updates. Construction creates the table if needed and seeds it, so a fresh database
 * starts with one entry.
 */
package com.tordalix.ZHHX.Bus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusAddrDb extends BaseDBUtil {

	public BusAddrDb(Context context) {
		super(context);
		createTable();
	}

	@Override
	public void createTable() {

		sqliteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS TB_BusAddr(_ID INTEGER PRIMARY KEY autoincrement,Name TEXT,Addr TEXT,Lat TEXT,Lng TEXT)");
		getCount();
	}

	private void getCount() {
		Cursor cursor = sqliteDatabase.query("TB_BusAddr", null, null, null, null, null, null);
		Integer count = cursor.getCount();
		cursor.close();
		// On an empty table a single row named 家 is added, with empty address and coordinates, so
		// a fresh table starts with exactly one row.
		if (count == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", "家");
			map.put("addr", "");
			map.put("lat", "");
			map.put("lng", "");
			insert(map);
		}
	}

	public List<HashMap<String, String>> select() {
		List<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = sqliteDatabase.query("TB_BusAddr", null, null, null, null, null, null);
		// With no rows the loop is skipped, and an empty list, not null, is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The map key id carries the _ID primary key, which delete and install expect
				// back.
				map.put("id", cursor.getString(cursor.getColumnIndex("_ID")));
				map.put("name", cursor.getString(cursor.getColumnIndex("Name")));
				map.put("addr", cursor.getString(cursor.getColumnIndex("Addr")));
				map.put("lat", cursor.getString(cursor.getColumnIndex("Lat")));
				map.put("lng", cursor.getString(cursor.getColumnIndex("Lng")));
				mList.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			return mList;
		}
		cursor.close();
		return mList;
	}

	public void insert(HashMap<String, String> map) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("Name", map.get("name"));
		contentValues.put("Addr", map.get("addr"));
		contentValues.put("Lat", map.get("lat"));
		contentValues.put("Lng", map.get("lng"));
		sqliteDatabase.insert("TB_BusAddr", null, contentValues);
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void delete(String id) {
		sqliteDatabase.delete("TB_BusAddr", "_ID=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 更新
	 */
	public void install(HashMap<String, String> map) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("Name", map.get("name"));
		contentValues.put("Addr", map.get("addr"));
		contentValues.put("Lat", map.get("lat"));
		contentValues.put("Lng", map.get("lng"));
		// Rows are matched on the map's id value, and every listed column is overwritten, so a
		// missing key writes null into that column.
		sqliteDatabase.update("TB_BusAddr", contentValues, "_ID=?", new String[] { String.valueOf(map.get("id")) });
	}

}
