package com.tordalix.ZHHX.db;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the ticket-sale-days setting from the Parameters column of Bas_Parameters in config.db,
 * returning null when the table has no rows.
 */
public class TicketsSaleDaysTB extends ConfigDBUtil {

	public TicketsSaleDaysTB(Context context) {
		super(context);

		
	}

	@Override
	public void createTable() {
		
	}
	
	/**
	 * 获取售票天数
	 * @return
	 */
	public String getSaleDays(){
		
		String TicketsSaleTime=null;
		
		String   data = "";
		Cursor  cursor=sqliteDatabase.query("Bas_Parameters", null, null , null,  null,  null, null); 
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			// Each pass overwrites data, so with several rows the last row's value is returned; a
			// NULL in that column is returned as null.
			while (!cursor.isAfterLast()){
				data=cursor.getString(cursor.getColumnIndex("Parameters"));
				cursor.moveToNext(); 
			}
			cursor.close();
			TicketsSaleTime=data;
		}else{
			cursor.close();
			return null;
		}
		return TicketsSaleTime;
	}

}
