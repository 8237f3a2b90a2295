package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

/** GPS to map offsets (gps.db, table gpsOffset), by latitude and longitude in tenths of a degree. */
public class GpsDs extends GPSDBUtil {

	public GpsDs(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
	}

	/** Rows with offLat, offLog (ten-thousandths of a degree) of the cell lat10, lng10. */
	public Cursor queryOffLatLng(int lat10, int lng10) {
		return sqliteDatabase.query("gpsOffset", new String[] { "offLat", "offLog" }, "lat=? and lng=?",
				new String[] { String.valueOf(lat10), String.valueOf(lng10) }, null, null, null);
	}
}
