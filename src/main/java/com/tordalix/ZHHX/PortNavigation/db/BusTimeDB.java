/*
 * Reads rows of the busTimetable table whose stationID column matches a given value. It uses the
 * sqliteDatabase handle inherited from ConfigDBUtil, and createTable is empty here.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 公交运行时刻表
 */
public class BusTimeDB extends ConfigDBUtil{

	public BusTimeDB(Context context) {
		super(context);
	}

	
	@Override
	public void createTable() {

	}
	
	public Cursor selectBus(String sPort) {
		String table = "busTimetable";
		String selection = "stationID=?";
		return sqliteDatabase.query(table, null, selection,
				new String[] { String.valueOf(sPort) }, null,
				null, null);
	}

}
