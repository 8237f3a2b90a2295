/*
 * Stores station reminders as rows holding a station ID, name, status and coordinates, and
 * converts between rows and BusStationsBean objects. Rows are addressed by the station's own ID
 * text column rather than the autoincrement _ID, so lookup, delete and status update all go
 * through that value. The table is created on construction.
 */
package com.tordalix.ZHHX.Bus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.ArrayList;
import java.util.List;

public class BusRemindDb extends BaseDBUtil {

	public BusRemindDb(Context context) {
		super(context);
		createTable();
	}

	@Override
	public void createTable() {

		sqliteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS TB_Remind(_ID INTEGER PRIMARY KEY autoincrement,ID TEXT,Name TEXT,Status TEXT,Lat TEXT,Lng TEXT)");
	}

	/**
	 * 查询所有提醒
	 * 
	 * @return
	 */
	public List<BusStationsBean> select() {
		List<BusStationsBean> mList = new ArrayList<BusStationsBean>();
		Cursor cursor = sqliteDatabase.query("TB_Remind", null, null, null, null, null, null);
		// An empty table yields an empty list rather than null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BusStationsBean station = new BusStationsBean();
				station.setID(cursor.getString(cursor.getColumnIndex("ID")));
				station.setName(cursor.getString(cursor.getColumnIndex("Name")));
				station.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
				// The Lat and Lng columns map to the bean's LATY and LNGX fields, and insert
				// writes them back the same way.
				station.setLATY(cursor.getString(cursor.getColumnIndex("Lat")));
				station.setLNGX(cursor.getString(cursor.getColumnIndex("Lng")));
				mList.add(station);
				cursor.moveToNext();
			}
			cursor.close();
			return mList;
		}
		cursor.close();
		return mList;
	}

	public BusStationsBean select(String id) {
		// Stays null when no row has this ID; with several matches, only the first row the cursor
		// returns is read.
		BusStationsBean station = null;
		Cursor cursor = sqliteDatabase.query("TB_Remind", null, "ID=?", new String[] { String.valueOf(id) }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			station = new BusStationsBean();
			station.setID(cursor.getString(cursor.getColumnIndex("ID")));
			station.setName(cursor.getString(cursor.getColumnIndex("Name")));
			station.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
			station.setLATY(cursor.getString(cursor.getColumnIndex("Lat")));
			station.setLNGX(cursor.getString(cursor.getColumnIndex("Lng")));
		}
		cursor.close();
		return station;
	}

	/**
	 * 插入信息
	 * 
	 */
	public void insert(BusStationsBean mBean) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ID", mBean.getID());
		contentValues.put("Name", mBean.getName());
		contentValues.put("Status", mBean.getStatus());
		contentValues.put("Lat", mBean.getLATY());
		contentValues.put("Lng", mBean.getLNGX());
		// No existing row is removed first, so inserting the same station ID twice leaves two
		// rows, and delete and install both act on all of them.
		sqliteDatabase.insert("TB_Remind", null, contentValues);
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void delete(String id) {
		sqliteDatabase.delete("TB_Remind", "ID=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 更新
	 */
	public void install(BusStationsBean mBean) {
		// Only Status is changed; the name and coordinates in the bean are ignored.
		ContentValues contentValues = new ContentValues();
		contentValues.put("Status", mBean.getStatus());
		sqliteDatabase.update("TB_Remind", contentValues, "ID=? ", new String[] { String.valueOf(mBean.getID()) });
	}

}
