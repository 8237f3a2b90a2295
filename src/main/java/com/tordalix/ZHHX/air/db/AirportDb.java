package com.tordalix.ZHHX.air.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.HashMap;

/** 机场名称 (airport code → AirPortName), ZHHX.db TB_Airport, filled with the served codes on first use. */
public class AirportDb extends BaseDBUtil {

	public AirportDb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_Airport(Code TEXT PRIMARY KEY,AirPortName TEXT)");
		String[][] rows = {
				{ "ZUH", "珠海金湾机场" },
				{ "PEK", "北京首都机场" },
				{ "PVG", "上海浦东机场" },
				{ "SHA", "上海虹桥机场" },
				{ "CAN", "广州白云机场" },
				{ "SZX", "深圳宝安机场" },
				{ "CTU", "成都双流机场" },
				{ "KMG", "昆明长水机场" },
				{ "XMN", "厦门高崎机场" },
				{ "HGH", "杭州萧山机场" },
		};
		for (String[] r : rows) {
			sqliteDatabase.execSQL("INSERT OR IGNORE INTO TB_Airport(Code,AirPortName) VALUES(?,?)", r);
		}
	}

	/** The row of this code as a map (Code, AirPortName); an unknown code gives the code as its name. */
	public HashMap<String, String> queryByid(String code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Code", code);
		map.put("AirPortName", code);
		Cursor c = sqliteDatabase.rawQuery("SELECT AirPortName FROM TB_Airport WHERE Code=?", new String[] { String.valueOf(code) });
		if (c.moveToFirst()) {
			map.put("AirPortName", c.getString(0));
		}
		c.close();
		return map;
	}

	/** Every airport as maps (Code, AirPortName), in code order. */
	public java.util.ArrayList<HashMap<String, String>> queryAll() {
		java.util.ArrayList<HashMap<String, String>> list = new java.util.ArrayList<HashMap<String, String>>();
		Cursor c = sqliteDatabase.rawQuery("SELECT Code,AirPortName FROM TB_Airport ORDER BY Code", null);
		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Code", c.getString(0));
			map.put("AirPortName", c.getString(1));
			list.add(map);
		}
		c.close();
		return list;
	}

	public void close() {
		sqliteDatabase.close();
	}
}
