// Replacement of xUtils 2's DbUtils, written from the project's calls: maps model classes to
// SQLite tables by reflection (a column per instance field, table from @Table or the class name).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** Opens (once per name) the app database; a stored version other than dbVersion is upgraded. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        DbUtils utils = OPEN.get(dbName);
        if (utils == null) {
            utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(dbName, utils);
        }
        int old = utils.db.getVersion();
        if (old != dbVersion) {
            if (old != 0 && listener != null) {
                listener.onUpgrade(utils, old, dbVersion);
            }
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) {
        String table = createTableIfNotExist(entityType);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + where, null);
        try {
            while (c.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field f : columns(entityType)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, value(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as an unchecked IllegalStateException, whereas xUtils's
            // findAll declares its checked DbException.
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private String createTableIfNotExist(Class<?> entityType) {
        Table t = entityType.getAnnotation(Table.class);
        String table = t != null ? t.name() : entityType.getName().replace('.', '_');
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (Field f : columns(entityType)) {
            Class<?> type = f.getType();
            sql.append(f.getName()).append(type == String.class ? " TEXT"
                    : type == double.class || type == Double.class || type == float.class
                    || type == Float.class ? " REAL" : " INTEGER");
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                // The id column gets a plain PRIMARY KEY, without the AUTOINCREMENT that xUtils
                // adds for an integer id.
                sql.append(" PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
        return table;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : entityType.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object value(Cursor c, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(i);
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(i) != 0;
        }
        return c.getString(i);
    }
}
