/*
 * Mirrors UserBean into a SQLite table by reflection. fields() picks UserBean's instance String
 * fields, and createTable makes one TEXT column for each, with MEMBER_NO as primary key. insert
 * and setUserByNo copy values between those fields and the columns of the same name. A String
 * field added to UserBean gets a column only in a newly created table, because CREATE TABLE IF NOT
 * EXISTS leaves an existing table as it is.
 */
package com.tordalix.ZHHX.amember;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.db.BaseDBUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The logged-in members' profiles (ZHHX.db, TB_Member: one column per UserBean field), by MEMBER_NO. */
public class MemberDb extends BaseDBUtil {
	private static final String TB = "TB_Member";

	public MemberDb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		// MEMBER_NO is declared first as the primary key; the loop skips a field of that name so
		// the column is not declared twice.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TB + "(MEMBER_NO TEXT PRIMARY KEY");
		for (Field f : fields()) {
			if (!f.getName().equals("MEMBER_NO")) {
				sql.append(',').append(f.getName()).append(" TEXT");
			}
		}
		sqliteDatabase.execSQL(sql.append(')').toString());
	}

	/** The member's stored profile, or null when there is none. */
	public UserBean setUserByNo(String memberNo) {
		Cursor cursor = sqliteDatabase.query(TB, null, "MEMBER_NO=?", new String[] { memberNo }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserBean bean = new UserBean();
			for (Field f : fields()) {
				// Each field is set from the column with its name; fields() made them accessible,
				// so private fields can be set.
				f.set(bean, cursor.getString(cursor.getColumnIndex(f.getName())));
			}
			return bean;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
	}

	/** Stores the profile, replacing the one with the same MEMBER_NO. */
	public void insert(UserBean bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields()) {
				values.put(f.getName(), (String) f.get(bean));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// CONFLICT_REPLACE makes a second insert with the same MEMBER_NO replace the whole row
		// rather than fail.
		sqliteDatabase.insertWithOnConflict(TB, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String memberNo) {
		sqliteDatabase.delete(TB, "MEMBER_NO=?", new String[] { memberNo });
	}

	private static Field[] fields() {
		Field[] all = UserBean.class.getDeclaredFields();
		java.util.List<Field> list = new java.util.ArrayList<Field>();
		for (Field f : all) {
			// Only non-static String fields qualify, so constants and fields of other types get no
			// column; setAccessible lets private fields be read and written.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list.toArray(new Field[0]);
	}
}
