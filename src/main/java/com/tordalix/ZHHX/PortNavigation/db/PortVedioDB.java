/*
 * Returns rows of the portVideo table whose portid matches the given id, passed as a bound
 * selection argument through the inherited sqliteDatabase. createTable is empty.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 线路视频
 */
public class PortVedioDB extends ConfigDBUtil{

	public PortVedioDB(Context context) {
		super(context);
	}

	
	@Override
	public void createTable() {

	}
	
	public Cursor selectPortVedio(String id) {
		String table = "portVideo";
		String selection = "portid=?";
		return sqliteDatabase.query(table, null, selection,
				new String[] { String.valueOf(id) }, null,
				null, null);
	}

}
