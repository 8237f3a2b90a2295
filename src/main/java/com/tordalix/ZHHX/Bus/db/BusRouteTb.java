/*
 * Caches bus routes and bus stations in two tables, writing them from BusRouteBean and
 * BusStationsBean objects and handing back raw cursors for reading. Each insert first deletes any
 * row with the same key, so writing a bean again replaces it rather than adding a copy. Routes are
 * keyed by city ID plus route ID, stations by station ID alone. Callers must close the returned
 * cursors.
 */
package com.tordalix.ZHHX.Bus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.db.BaseDBUtil;

/**
 * 公交路线
 * 
 * 
 */
public class BusRouteTb extends BaseDBUtil {

	public BusRouteTb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		// Every column, including price and operation time, is stored as TEXT.
		sqliteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS TB_BusRoute(_ID INTEGER PRIMARY KEY autoincrement,ID TEXT,CityID TEXT,Name TEXT,Type TEXT,Price TEXT,Start TEXT,End TEXT,Company TEXT,OperationTime TEXT)");
		sqliteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS TB_BusStations(_ID INTEGER PRIMARY KEY autoincrement,ID TEXT,CityID TEXT,Name TEXT,ZCode TEXT,LNGX TEXT,LATY TEXT)");
	}

	/**
	 * 添加 ID TEXT,CityID TEXT,Name TEXT,Type TEXT,Price TEXT,Start TEXT,End TEXT,Company TEXT,OperationTime TEXT
	 * 
	 * @param mBusRouteBean
	 */
	public void insertTB_BusRoute(BusRouteBean mBusRouteBean) {
		// Delete-then-insert keeps at most one row per (CityID, ID) pair, as long as all writes go
		// through this method.
		deleteTB_BusRoute(mBusRouteBean.getCityID(), mBusRouteBean.getID());
		ContentValues contentValues = new ContentValues();
		contentValues.put("ID", mBusRouteBean.getID());
		contentValues.put("CityID", mBusRouteBean.getCityID());
		contentValues.put("Name", mBusRouteBean.getName());
		contentValues.put("Type", mBusRouteBean.getType());
		contentValues.put("Price", mBusRouteBean.getPrice());
		contentValues.put("Start", mBusRouteBean.getStart());
		contentValues.put("End", mBusRouteBean.getEnd());
		contentValues.put("Company", mBusRouteBean.getCompany());
		contentValues.put("OperationTime", mBusRouteBean.getOperationTime());
		sqliteDatabase.insert("TB_BusRoute", null, contentValues);
	}

	public Cursor selectTB_BusRoute(String cityID, String ID) {
		// Both arguments must be non-null because trim is called on them. If either is blank after
		// trimming, the filter is dropped and every route row is returned; for example ("", "12")
		// returns the whole table.
		if (cityID.trim().equals("") || ID.trim().equals("")) {
			return sqliteDatabase.query("TB_BusRoute", null, null, null, null, null, null);
		}
		return sqliteDatabase.query("TB_BusRoute", null, "ID=? AND CityID=?", new String[] { ID, cityID }, null, null, null);
	}

	public void deleteTB_BusRoute(String cityID, String ID) {
		sqliteDatabase.delete("TB_BusRoute", "ID=? AND CityID=?", new String[] { String.valueOf(ID), String.valueOf(cityID) });
	}

	/**
	 * 添加 ID TEXT,CityID TEXT,Name TEXT,ZCode TEXT,LNGX TEXT,LATY TEXT
	 * 
	 * @param mBusStationsBean
	 */
	public void insertTB_BusStations(BusStationsBean mBusStationsBean) {
		// The delete matches on ID only, so a station with the same ID under another city is
		// replaced too.
		deleteTB_BusStations(mBusStationsBean.getID());
		ContentValues contentValues = new ContentValues();
		contentValues.put("ID", mBusStationsBean.getID());
		contentValues.put("CityID", mBusStationsBean.getCityID());
		contentValues.put("Name", mBusStationsBean.getName());
		contentValues.put("ZCode", mBusStationsBean.getZCode());
		contentValues.put("LNGX", mBusStationsBean.getLNGX());
		contentValues.put("LATY", mBusStationsBean.getLATY());
		sqliteDatabase.insert("TB_BusStations", null, contentValues);
	}

	public Cursor selectTB_BusStations(String cityID, String ID) {
		if (cityID.trim().equals("") || ID.trim().equals("")) {
			return sqliteDatabase.query("TB_BusStations", null, null, null, null, null, null);
		}
		// Lookup uses both ID and CityID, even though insert and delete key stations by ID alone.
		return sqliteDatabase.query("TB_BusStations", null, "ID=? AND CityID=?", new String[] { ID, cityID }, null, null, null);
	}

	public void deleteTB_BusStations(String id) {
		sqliteDatabase.delete("TB_BusStations", "ID=?", new String[] { String.valueOf(id) });
	}

}
