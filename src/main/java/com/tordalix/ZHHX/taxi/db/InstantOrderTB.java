/*
 * Wraps the TB_instant_order table: createTable makes it if absent, and queryById returns a cursor
 * over one order's rows or over all orders.
 */
package com.tordalix.ZHHX.taxi.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

/** The passenger's instant taxi orders; an empty id gives them all, newest first. */
public class InstantOrderTB extends BaseDBUtil {

	public InstantOrderTB(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_instant_order(Id TEXT,IVEID TEXT,IVELicNo TEXT,"
				+ "IVEScore TEXT,OrderNo TEXT,Increase TEXT,OrderTime TEXT,WillingTowait TEXT)");
	}

	/**
	 * The table has no key, so one id may match several rows. OrderTime is a TEXT column, so the
	 * sort used for all orders compares strings, not numbers.
	 */
	public Cursor queryById(String id) {
		if (id == null || id.equals("")) {
			return sqliteDatabase.query("TB_instant_order", null, null, null, null, null, "OrderTime DESC");
		}
		return sqliteDatabase.query("TB_instant_order", null, "Id=?", new String[] { id }, null, null, null);
	}
}
