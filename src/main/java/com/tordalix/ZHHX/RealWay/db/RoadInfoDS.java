/*
 * Reads the roadInfo table of the database behind ConfigDBUtil, and createTable is left empty, so
 * the table must already exist there. Roads are listed by district code, then looked up by title
 * with an optional district filter.
 */
package com.tordalix.ZHHX.RealWay.db;

import android.content.Context;
import android.database.Cursor;

import com.tordalix.ZHHX.db.ConfigDBUtil;

public class RoadInfoDS extends ConfigDBUtil {

	public RoadInfoDS(Context context) {
		super(context);
		
	}

	@Override
	public void createTable()
	{
	
	}
	
	/*
	 * 查询道路
	 */
	public Cursor queryRoadByArea(String area){
		String sql="select distinct title from roadInfo where district_code =?";
		return sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(area)});
	}
	/*
	 * 指定道路经纬度
	 */
	public Cursor queryRoadByTitle(String title,String code){
		String sql="";
		String[] args;
		// A code that is blank after trim drops the district filter, so " " searches by title
		// alone; a null code throws here.
		if("".equals(code.trim())) {
			sql="title=?";
			args=new String[]{String.valueOf(title)};
		} else {
			sql="title=? and district_code=?";
			args=new String[]{String.valueOf(title), code};
		}
		return sqliteDatabase.query("roadInfo", null, sql, args, null, null, null);
	}
}
