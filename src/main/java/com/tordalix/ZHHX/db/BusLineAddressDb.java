/*
 * Creates and opens the SQLite database that stores chosen bus-line addresses; HistoryDbManger
 * hands out one shared instance and maps its rows to BusLineAddressBean.
 */
package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordalix.ZHHX.constant.Constant;

/**
 * 公交线路地址存储
 */

public class BusLineAddressDb extends SQLiteOpenHelper {
    private static int DATABASE_VERSION = 1;

    public BusLineAddressDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context,name,factory,version);
    }

    public BusLineAddressDb(Context context)
    {
        // One constant names both the database file and its table; the null error handler selects
        // the default handler.
        super(context,Constant.BUS_LINE_ADDRESS_NAME,null,DATABASE_VERSION,null);
    }
    @Override


    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not yet exist; SQLite does not enforce the
        // varchar(10) length, so longer text and the lat/lon strings are stored as given.
        database.execSQL("Create table " +Constant. BUS_LINE_ADDRESS_NAME+ "(" +Constant.ADDRESS_CHOICE_NAME + " varchar(10)," +Constant. ADDRESS_CHOICE_ADDRESS + " varchar(10)," +Constant. ADDRESS_CHOICE_LAT + " varchar(10)," +Constant.ADDRESS_CHOICE_LON + " varchar(10))");

    }

    /**
     * Empty: with DATABASE_VERSION at 1 this is not called, and raising the version would leave
     * the table as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }


}
