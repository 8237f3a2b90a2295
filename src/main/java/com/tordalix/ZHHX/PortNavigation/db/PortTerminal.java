/*
 * Returns the cityTerminal rows whose type1 column equals the text '1'. The filter is a fixed
 * literal inside the selection string, so no arguments are bound.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 码头
 */
public class PortTerminal extends ConfigDBUtil{

	public PortTerminal(Context context) {
		super(context);
	}

	@Override
	public void createTable() {

	}

	public Cursor selectTerminal() {
		String table = "cityTerminal";
		String selection = "type1=" + "'1'";
		return sqliteDatabase.query(table, null, selection, null, null,
				null, null);
	}
}
