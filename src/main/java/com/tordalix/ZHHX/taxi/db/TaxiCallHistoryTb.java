/*
 * Wraps TB_taxi_call: insert stores one call from a map keyed by column names, and queryAll hands
 * back every call for the history list.
 */
package com.tordalix.ZHHX.taxi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.HashMap;
import java.util.Map;

/** The taxi calls made from the taxi screen, newest first. */
public class TaxiCallHistoryTb extends BaseDBUtil {

	public TaxiCallHistoryTb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_taxi_call(_ID INTEGER PRIMARY KEY autoincrement,"
				+ "callChoise TEXT,orderTime TEXT,carId TEXT,carPhone TEXT)");
	}

	/**
	 * Each key becomes a column name, so the map should use callChoise, orderTime, carId and
	 * carPhone; _ID is filled by autoincrement.
	 */
	public void insert(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> e : map.entrySet()) {
			values.put(e.getKey(), e.getValue());
		}
		sqliteDatabase.insert("TB_taxi_call", null, values);
	}

	/**
	 * Autoincrement ids grow with each insert, so _ID DESC puts the latest call first.
	 */
	public Cursor queryAll() {
		return sqliteDatabase.query("TB_taxi_call", null, null, null, null, null, "_ID DESC");
	}
}
