package com.tordalix.ZHHX.air.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.HashMap;

/** 航空公司简称 (airline code → ShortName), ZHHX.db TB_Airline, filled with the served codes on first use. */
public class AirlineDb extends BaseDBUtil {

	public AirlineDb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_Airline(Code TEXT PRIMARY KEY,ShortName TEXT)");
		String[][] rows = {
				{ "CA", "国航" },
				{ "CZ", "南航" },
				{ "MU", "东航" },
				{ "HU", "海航" },
				{ "ZH", "深航" },
				{ "3U", "川航" },
				{ "MF", "厦航" },
		};
		for (String[] r : rows) {
			sqliteDatabase.execSQL("INSERT OR IGNORE INTO TB_Airline(Code,ShortName) VALUES(?,?)", r);
		}
	}

	/** The row of this code as a map (Code, ShortName); an unknown code gives the code as its name. */
	public HashMap<String, String> queryByid(String code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Code", code);
		map.put("ShortName", code);
		Cursor c = sqliteDatabase.rawQuery("SELECT ShortName FROM TB_Airline WHERE Code=?", new String[] { String.valueOf(code) });
		if (c.moveToFirst()) {
			map.put("ShortName", c.getString(0));
		}
		c.close();
		return map;
	}

	public void close() {
		sqliteDatabase.close();
	}
}
