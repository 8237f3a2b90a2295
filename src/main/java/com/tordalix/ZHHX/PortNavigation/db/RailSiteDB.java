/*
 * Returns every row and column of the railSite table, unfiltered and unordered, through the
 * inherited sqliteDatabase; createTable does nothing here.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 城轨站点
 */
public class RailSiteDB extends ConfigDBUtil{

	public RailSiteDB(Context context) {
		super(context);
	}
	
	@Override
	public void createTable() {

	}
	
	public Cursor selectPort() {
		String table = "railSite";
		return sqliteDatabase.query(table, null, null, null, null,
				null, null);
	}

}
