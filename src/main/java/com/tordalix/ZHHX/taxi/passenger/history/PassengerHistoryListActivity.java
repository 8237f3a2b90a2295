/*
 * Reads every row of TB_taxi_call, turns each into a caller line and a formatted time, and shows
 * them in a two-line ListView built in code.
 */
package com.tordalix.ZHHX.taxi.passenger.history;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.taxi.db.TaxiCallHistoryTb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** The taxi calls made, newest first: whom was called, and when. */
public class PassengerHistoryListActivity extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("叫车记录");
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		TaxiCallHistoryTb tb = new TaxiCallHistoryTb(this);
		Cursor c = tb.queryAll();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		while (c.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			String carId = c.getString(c.getColumnIndex("carId"));
			// A callChoise of "1" gives a driver call showing car id and phone; any other value,
			// null included, gives a customer-service call showing the phone alone.
			row.put("who", "1".equals(c.getString(c.getColumnIndex("callChoise"))) ? "司机电召 " + carId + " "
					+ c.getString(c.getColumnIndex("carPhone")) : "客服电召 " + c.getString(c.getColumnIndex("carPhone")));
			// orderTime must be epoch milliseconds as decimal text, because Long.parseLong throws
			// on anything else, null included.
			row.put("time", format.format(new Date(Long.parseLong(c.getString(c.getColumnIndex("orderTime"))))));
			rows.add(row);
		}
		// The rows have already been copied into maps, so the cursor can be closed before the
		// adapter is built.
		tb.close(c);
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "who", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		setContentView(list);
	}
}
