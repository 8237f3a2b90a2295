/*
 * Returns a cursor over every row and column of the noticeInfo table, unfiltered and unordered,
 * through the inherited sqliteDatabase; createTable does nothing here.
 */
package com.tordalix.ZHHX.PortNavigation.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

/**
 * 行业信息
 */
public class NoticeInfoDB extends ConfigDBUtil{

	public NoticeInfoDB(Context context) {
		super(context);
	}
	
	@Override
	public void createTable() {

	}
	
	public Cursor selectPort() {
		String table = "noticeInfo";
		return sqliteDatabase.query(table, null, null, null, null,
				null, null);
	}

}
