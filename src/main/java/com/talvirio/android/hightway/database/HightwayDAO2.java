/*
 * Stores highways in a SQLite file, one row per road code with its region and the road's JSON. It
 * reads a region back as models by parsing each row with Gson. One helper exists per process,
 * built on the application context so that no activity is held by it.
 */
package com.talvirio.android.hightway.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.ArrayList;
import java.util.List;

/** The highways kept on the device, by region (each row the road's update-data JSON). */
public class HightwayDAO2 extends SQLiteOpenHelper {
	private static HightwayDAO2 instance;

	private HightwayDAO2(Context context) {
		super(context, "hightway.db", null, 1);
	}

	/**
	 * Synchronized so that two threads calling at the same time for the first time cannot build
	 * two helpers on one database file.
	 */
	public static synchronized HightwayDAO2 getInstance(Context context) {
		if (instance == null) {
			instance = new HightwayDAO2(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE hightway (roadCode INTEGER PRIMARY KEY, regionId INTEGER, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<modelHightwayforJson> getListByRegionId(int regionId) {
		List<modelHightwayforJson> list = new ArrayList<modelHightwayforJson>();
		Cursor c = getReadableDatabase().rawQuery("SELECT json FROM hightway WHERE regionId = ?",
				new String[] {String.valueOf(regionId)});
		try {
			while (c.moveToNext()) {
				list.add(new Gson().fromJson(c.getString(0), modelHightwayforJson.class));
			}
		} finally {
			// Closed in finally so that a parse exception partway through does not leak the
			// cursor.
			c.close();
		}
		return list;
	}
}
