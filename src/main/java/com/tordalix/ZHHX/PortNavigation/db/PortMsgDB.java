/*
 * Returns all rows of the PortInfo table sorted by its ID column. The constructor calls the empty
 * createTable right after the superclass constructor runs.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 港口信息
 */
public class PortMsgDB extends ConfigDBUtil{

	public PortMsgDB(Context context) {
		super(context);
		createTable();
	}
	
	@Override
	public void createTable() {

	}
	
	public Cursor selectPort() {
		String table = "PortInfo";
		return sqliteDatabase.query(table, null, null, null, null,
				null, "ID");
	}

}
