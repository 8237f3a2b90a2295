package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map for a named event from the tb_event_param table in my_db.db.
 * createTable is empty, so the table must already exist in that file. Apart from four columns
 * copied from the row, the values are fixed strings, the caller's user id and the current time.
 */
public class CallBackParamDb extends MyDBUtil{
	
	private String tb = "tb_event_param";

	public CallBackParamDb(Context context) {
		super(context);
	}

	@Override
	public void createTable() {
	}
	
	/**
	 * 根据name查询配置表数据
	 * @param callBackName
	 * @param userId
	 * @return
	 */
	public Map<String,String> selectCallBackParam(String callBackName,String userId){
		Map<String,String> map = null;
		// String.valueOf(null) gives "null", so a null name matches only rows whose Event_Name is
		// the literal text "null".
		Cursor cursor = sqliteDatabase.query(tb, null, "Event_Name=?", new String[]{String.valueOf(callBackName)}, null, null, null);
		// With no matching row the method returns null; with several, only the first is read.
		if (cursor.getCount() > 0) {
			 map = new HashMap<String,String>();
			 cursor.moveToFirst();
			 map.put("Area_Type", cursor.getString(cursor.getColumnIndex("Area_Type")));
			 map.put("Product_Type", cursor.getString(cursor.getColumnIndex("Product_Type")));
			 map.put("Channel_Type", cursor.getString(cursor.getColumnIndex("Channel_Type")));
			 map.put("Event_No", cursor.getString(cursor.getColumnIndex("Event_No")));
			 // A null userId is stored as "" so the map never holds a null User_Id.
			 if(userId==null){
				 map.put("User_Id", "");
			 }else{
				 map.put("User_Id", userId);
			 }
			 map.put("Channel_Business", "1");
			 map.put("Drive_Id", "1");
			 // Local time at the moment of the call, formatted as year/month/day then 24-hour
			 // hours:minutes:seconds.
			 SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			 map.put("Event_DataTime", fmt.format(new Date()));
			 
		}
		cursor.close();
		return map;
	}

	
}
