/*
 * Keeps preset routes in the SQLite table TB_MyRoad1 through the sqliteDatabase inherited from
 * BaseDBUtil. createTable builds the table if it is missing, and the other methods assume it
 * exists. One query returns every row, while insert, update and delete each touch one row, the
 * last two matched by _ID. Names, coordinates and models are all stored as TEXT, so callers
 * convert coordinates themselves.
 */
package com.tordalix.ZHHX.RealWay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.BaseDBUtil;

public class MyRoadDs extends BaseDBUtil {

	public MyRoadDs(Context context) {
		super(context);
		
	}

	@Override
	public void createTable() {
		// IF NOT EXISTS lets createTable run on every open without failing or wiping saved routes.
		String SQL_VoiceOBJECT = " CREATE TABLE IF NOT EXISTS TB_MyRoad1("
				+ "_ID INTEGER PRIMARY KEY autoincrement,"
				+ "Name TEXT,"
				+ "FromAddressName TEXT,"
				+ "FromLat TEXT,"
				+ "FromLng TEXT,"
				+ "ToAddressName TEXT,"
				+ "ToLat TEXT,"
				+ "ToLng TEXT,"
				+ "Models TEXT)";

		sqliteDatabase.execSQL(SQL_VoiceOBJECT);
	}

	/*
	 * 查询预设路线
	 */
	public Cursor queryMyRoad() {
		// Null columns returns all columns; ordering by the autoincrement _ID descending lists the
		// newest route first.
		return sqliteDatabase.query("TB_MyRoad1", null, null, null, null, null,"_ID DESC");
	}
	/*
	 * 添加预设路线
	 */
	public void insertMyRoad(String Name,String FromAddressName, String FromLat, String FromLng,
			String ToAddressName, String ToLat, String ToLng,String Models){
		ContentValues values = new ContentValues();
		values.put("Name", Name);
		values.put("FromAddressName", FromAddressName);
		values.put("FromLat", FromLat);
		values.put("FromLng", FromLng);
		values.put("ToAddressName", ToAddressName);
		values.put("ToLat", ToLat);
		values.put("ToLng", ToLng);
		values.put("Models", Models);
		sqliteDatabase.insert("TB_MyRoad1", null, values);
	}
	
	/*
	 * 修改预设路线
	 */
	public void updateMyRoad(String Id,String Name,String FromAddressName, String FromLat, String FromLng,
			String ToAddressName, String ToLat, String ToLng,String Models){
		ContentValues values = new ContentValues();
		values.put("Name", Name);
		values.put("FromAddressName", FromAddressName);
		values.put("FromLat", FromLat);
		values.put("FromLng", FromLng);
		values.put("ToAddressName", ToAddressName);
		values.put("ToLat", ToLat);
		values.put("ToLng", ToLng);
		values.put("Models", Models);
		// Every column is overwritten, and an Id matching no row changes nothing.
		sqliteDatabase.update("TB_MyRoad1", values, "_ID=?", new String[]{String.valueOf(Id)});
	}
	/*
	 * 删除预设路线
	 */
	public void deleteMyRoad(String Id){
		String sql="DELETE FROM TB_MyRoad1 WHERE _ID=?";
		sqliteDatabase.execSQL(sql, new Object[]{Id});
	}
}
