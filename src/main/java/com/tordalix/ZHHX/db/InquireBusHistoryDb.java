/*
 * Creates the SQLite database of bus query history, each row a query type with start and end
 * addresses and coordinates; curToInquireList in HistoryDbManger reads its rows back.
 */
package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordalix.ZHHX.constant.Constant;

public class InquireBusHistoryDb extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 1;

    public InquireBusHistoryDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context,name,factory,version);
    }

    public InquireBusHistoryDb(Context context)
    {
        // The database file and its table share the INQUIRE_TABLE_NAME value.
        super(context,Constant.INQUIRE_TABLE_NAME,null,DATABASE_VERSION,null);
    }
    @Override


    public void onCreate(SQLiteDatabase database) {
        // The column names come from Constant and match those that curToInquireList looks up;
        // SQLite does not enforce the length limits.
        database.execSQL("Create table " +Constant. INQUIRE_TABLE_NAME + "(" +Constant.TYPE_CONTENT + " varchar(10)," + Constant.START_ADDRESS +" varchar(10)," +Constant. START_LAT +" varchar(10)," + Constant.START_LON + " varchar(10)," + Constant.END_ADDRESS + " varchar(10)," + Constant.END_LAT + " varchar(10),"+ Constant.END_LON + " varchar(10))");

    }

    /**
     * Empty, so the schema stays as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
