/*
 * Creates the SQLite database of route history, one row per trip with start and end addresses and
 * coordinates stored as text. HistoryDbManger keeps one instance, and curToList reads its rows.
 */
package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PathHistoryDb extends SQLiteOpenHelper {
   /**
    * These are private copies of values also held in Constant; curToList looks columns up through
    * Constant, so each pair must stay equal or the reads fail.
    */
   private static String DATABASE_NAME="_history";
    private static  String TABLE_NAME="table_name";
   private static String END_ADDRESS = "end_address";
   private static String END_LAT = "end_lat";
   private static String END_LON = "end_lon";
   private static String START_ADDRESS = "start_address";
   private static String START_LAT = "start_lat";
   private static String START_LON = "start_lon";
    private static int DATABASE_VERSION = 1;

  public PathHistoryDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
      super(context,name,factory,version);
  }

    public PathHistoryDb(Context context)
{
    // Unlike the other helpers, this one gives the database file and its table different names.
    super(context,DATABASE_NAME,null,DATABASE_VERSION);
}
    @Override


    public void onCreate(SQLiteDatabase database) {
        // Runs only when the _history file is first created; its six columns are exactly the ones
        // curToList reads.
        database.execSQL("Create table " + TABLE_NAME + "(" + START_ADDRESS +
                " varchar(10)," + START_LAT +" varchar(10)," + START_LON +
                " varchar(10)," + END_ADDRESS + " varchar(10)," + END_LAT +
                " varchar(10),"+ END_LON + " varchar(10))");

              }

    /**
     * Empty: the version stays at 1, so this is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
