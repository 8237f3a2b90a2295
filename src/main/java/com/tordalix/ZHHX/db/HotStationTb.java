package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the hotCity table of my_db.db, which it does not create, returning each row's startId as
 * "id" and endPort as "name".
 */
public class HotStationTb extends MyDBUtil {

	public HotStationTb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
	}

	public ArrayList<HashMap<String, String>> queryByid(String code) {
		ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		// A null or empty code drops the startId filter and returns every row.
		if (code != null && !code.equals("")) {
			String where = "startId=?";
			cursor = sqliteDatabase.query("hotCity", null, where, new String[] { code }, null,
					null, null);
		} else {
			cursor = sqliteDatabase.query("hotCity", null, null, null, null,
					null, null);
		}

		// No matching rows gives null instead of an empty list.
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("startId")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("endPort")));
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
}
