/*
 * Reads bus stations of type '1' from the busStation table through ConfigDBUtil's database;
 * createTable does nothing here.
 */
package com.tordalix.ZHHX.Bus.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

public class BusStationTb extends ConfigDBUtil {

	public BusStationTb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
	}

	public Cursor queryMainStation() {
		return sqliteDatabase.query("busStation", null, "type='1'", null, null, null, null);
	}
}
