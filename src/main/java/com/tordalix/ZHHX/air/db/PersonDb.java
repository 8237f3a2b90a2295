package com.tordalix.ZHHX.air.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.air.bean.PersonBean;
import com.tordalix.ZHHX.db.BaseDBUtil;

import java.util.ArrayList;

/** Ticket holders kept on the phone (ZHHX.db, TB_Person); unique by name. */
public class PersonDb extends BaseDBUtil {

	public PersonDb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TB_Person(_ID INTEGER PRIMARY KEY autoincrement,Name TEXT UNIQUE,CodeType TEXT,CodeNum TEXT)");
	}

	/** The holder with this name, or every holder when name is empty. */
	public ArrayList<PersonBean> queryByid(String name) {
		ArrayList<PersonBean> list = new ArrayList<PersonBean>();
		Cursor c = name == null || name.equals("") ? sqliteDatabase.query("TB_Person", null, null, null, null, null, "_ID")
				: sqliteDatabase.query("TB_Person", null, "Name=?", new String[] { name }, null, null, null);
		while (c.moveToNext()) {
			PersonBean p = new PersonBean();
			p.setName(c.getString(c.getColumnIndex("Name")));
			p.setCodeType(c.getString(c.getColumnIndex("CodeType")));
			p.setCodeNum(c.getString(c.getColumnIndex("CodeNum")));
			list.add(p);
		}
		c.close();
		return list;
	}

	/** Adds the holder, or replaces the one stored under oldName (or under the same name). */
	public void save(PersonBean p, String oldName) {
		if (oldName != null) {
			delete(oldName);
		}
		ContentValues v = new ContentValues();
		v.put("Name", p.getName());
		v.put("CodeType", p.getCodeType());
		v.put("CodeNum", p.getCodeNum());
		sqliteDatabase.replace("TB_Person", null, v);
	}

	public void delete(String name) {
		sqliteDatabase.delete("TB_Person", "Name=?", new String[] { name });
	}

	public void close() {
		sqliteDatabase.close();
	}
}
