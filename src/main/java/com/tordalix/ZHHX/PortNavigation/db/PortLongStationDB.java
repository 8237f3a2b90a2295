/*
 * Returns every row of the PassengerStation table through the inherited sqliteDatabase. The
 * constructor calls createTable right after the superclass setup, but that method is empty here.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 客运站
 */
public class PortLongStationDB extends ConfigDBUtil{

	public PortLongStationDB(Context context) {
		super(context);
		createTable();
	}

	
	@Override
	public void createTable() {

	}
	
	public Cursor selectStation() {
		String table = "PassengerStation";
		return sqliteDatabase.query(table, null, null, null, null,
				null, null);
	}

}
