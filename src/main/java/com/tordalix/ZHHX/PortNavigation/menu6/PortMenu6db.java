/*
 * Database helper whose createTable does nothing; selectTerminal returns a cursor over every row
 * and column of table "tmpdata", and the caller closes it.
 */
package com.tordalix.ZHHX.PortNavigation.menu6;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

public class PortMenu6db extends ConfigDBUtil{

	public PortMenu6db(Context context) {
		super(context);
		
	}

	@Override
	public void createTable() {
		
	}
	
	public Cursor selectTerminal(String terminal) {
		Cursor cursor = null;
		
		final String dbName = "tmpdata";
			
		cursor = sqliteDatabase.query(dbName, null, null, null, null, null, null);
			
		return cursor;
	}
}
