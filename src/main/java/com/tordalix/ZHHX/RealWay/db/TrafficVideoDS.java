/*
 * Returns every row and column of the TrafficVideo table from the ConfigDBUtil database, whose
 * empty createTable leaves the table to that database.
 */
package com.tordalix.ZHHX.RealWay.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

public class TrafficVideoDS extends ConfigDBUtil {

	public TrafficVideoDS(Context context) {
		super(context);
		
	}

	@Override
	public void createTable()
	{
	
	}
	
	public Cursor queryVideo(){
		return sqliteDatabase.query("TrafficVideo", null, null, null, null, null, null);
	}
	
}
