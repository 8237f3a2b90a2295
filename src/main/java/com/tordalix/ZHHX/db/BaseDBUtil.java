package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for table helpers that share the SQLite file ZHHX.db: the constructor opens or creates that
 * file and immediately calls the subclass's createTable. cursorToList turns query results into
 * lists of string maps, and the close methods release the cursor and the database handle.
 */
public abstract class BaseDBUtil {
    private static final String DB_NAME = "ZHHX.db";

    protected SQLiteDatabase sqliteDatabase;

    protected Context context;

    public BaseDBUtil(Context context) {
        this.context = context;
        sqliteDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_APPEND, null);
        // createTable runs from inside the super constructor, before the subclass's own field
        // initialisers and constructor body, so it must not rely on subclass fields.
        createTable();
    }

    public abstract void createTable();

    /**
     * 将cursor塞给list，
     * 
     * @param cursor
     * @return
     */
    public List<Map<String, String>> cursorToList(Cursor cursor) {
        // A null cursor yields null, while a cursor with no rows yields an empty list; SQL NULL
        // values become "", so callers cannot tell NULL from an empty string. The cursor is not
        // closed here.
        if (cursor == null) {
            return null;
        } else {
            List<Map<String, String>> lsResult = new ArrayList<Map<String, String>>();
            if (cursor.moveToFirst()) {
                do {
                    Map<String, String> mData = new HashMap<String, String>();
                    for (int li = 0; li < cursor.getColumnCount(); li++) {
                        String strColumnName = cursor.getColumnName(li);
                        String strColumnValue = cursor.getString(li);
                        if (strColumnValue == null) {
                            strColumnValue = "";
                        }
                        mData.put(strColumnName, strColumnValue);
                    }
                    lsResult.add(mData);
                } while (cursor.moveToNext());
                return lsResult;
            }
            return lsResult;
        }
    }

    /**
     * 
     * 获得数据库.
     * 
     * @return
     */
    public SQLiteDatabase getDB() {
        return sqliteDatabase;
    }

    public void close() {
        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
    }

    /**
     * This also closes the database handle, so the helper cannot run further queries afterwards.
     */
    public void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        this.close();
    }
}
