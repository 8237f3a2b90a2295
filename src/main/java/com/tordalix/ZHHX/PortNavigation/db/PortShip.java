/*
 * Queries the portTimes table. An empty type string returns all rows, and any other value returns
 * only rows whose porttype equals it, passed as a bound selection argument. createTable is empty
 * here.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 船运时刻表
 */
public class PortShip extends ConfigDBUtil{

	public PortShip(Context context) {
		super(context);
	}

	@Override
	public void createTable() {

	}

	public Cursor selectTerminal(String type) {
		if(type.equals("")){
			String table = "portTimes";
			return sqliteDatabase.query(table, null, null, null, null,
					null, null);
		}else{
			String table = "portTimes";
			String selection = "porttype=?";
			return sqliteDatabase.query(table, null, selection,
					new String[] { type }, null,
					null, null);
		}
		
	}
	
}
