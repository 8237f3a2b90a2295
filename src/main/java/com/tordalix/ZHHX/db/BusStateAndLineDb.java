/*
 * Creates the SQLite database that records boarding and alighting addresses with a single point
 * and the matched bus line; HistoryDbManger shares one instance and turns its rows into
 * HistoryBusStateAndLineBean objects.
 */
package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordalix.ZHHX.constant.Constant;

/**
 * 上下车地址和精确公交路线
 */

public class BusStateAndLineDb extends SQLiteOpenHelper {
    private static int DATABASE_VERSION = 1;

    public BusStateAndLineDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context,name,factory,version);
    }

    public BusStateAndLineDb(Context context)
    {
        // The database file and its table both take the BUS_STATE_LINE_NAME value.
        super(context,Constant.BUS_STATE_LINE_NAME,null,DATABASE_VERSION,null);
    }
    @Override


    public void onCreate(SQLiteDatabase database) {
        // Seven text columns; curToStateLineList looks up every one of these names, so the query
        // must select them all.
        database.execSQL("Create table " +Constant. BUS_STATE_LINE_NAME + "(" +Constant.TYPE_CONTENT + " varchar(10)," + Constant.START_ADDRESS +" varchar(10)," + Constant.END_ADDRESS + " varchar(10)," + Constant.ADDRESS_LAT + " varchar(10)," + Constant.ADDRESS_LON + " varchar(10)," + Constant.POI_BUS_LINE + " varchar(10)," + Constant.BUS_NUM + " varchar(10))");

    }

    /**
     * Empty, so a version bump would leave this schema as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
