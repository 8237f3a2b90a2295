package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads all rows of TB_Config from config.db without creating the table; the caller owns and must
 * close the returned cursor.
 */
public class ConfigTb extends ConfigDBUtil {

	public ConfigTb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
	}
	
	public Cursor queryConfigTb() {
		Cursor result=sqliteDatabase.query("TB_Config", null, null, null, null, null, null);
		return result;
	}

}
