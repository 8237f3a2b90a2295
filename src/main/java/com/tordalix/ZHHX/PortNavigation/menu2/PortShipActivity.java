/*
 * Lists ship timetable rows for a route type passed in the Intent. onCreate uses the "name" extra
 * as the title, hides the right-hand title icon, then initData queries PortShip with the "type"
 * extra. Each row is copied into a map and bound through MySpinnerAdapter.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortShip;
import com.tordalix.ZHHX.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 船运时刻表
 */
public class PortShipActivity extends M1Activity {

	List<HashMap<String, String>> dataList;

	ListView listView;
	MySpinnerAdapter adapter;

	/**
	 * Both start empty but are overwritten by getStringExtra, which returns null when the extra is
	 * missing.
	 */
	String name = "", type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_ship);

		TextView textTitle = (TextView) findViewById(R.id.text_title);
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		textTitle.setText(name);
		ImageView vewRight = (ImageView) findViewById(R.id.btn_title_favorite);
		vewRight.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listView);

		initData();
	}

	/**
	 * Passes type to PortShip: an empty string selects every portTimes row, and any other value
	 * selects rows whose porttype equals it. The context used is an inherited field.
	 */
	private void initData() {
		dataList = new ArrayList<HashMap<String, String>>();
		PortShip db = new PortShip(context);
		Cursor cursor = db.selectTerminal(type);
		if (cursor != null && cursor.getCount() > 0) {
			// Copies ten columns of each row into its own map, so the list holds no reference to
			// the cursor after it is closed.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("sPort",
						cursor.getString(cursor.getColumnIndex("sPort")));
				map.put("ePort",
						cursor.getString(cursor.getColumnIndex("ePort")));
				map.put("type",
						cursor.getString(cursor.getColumnIndex("type")));
				map.put("times",
						cursor.getString(cursor.getColumnIndex("times")));
				map.put("sTimes",
						cursor.getString(cursor.getColumnIndex("sTimes")));
				map.put("commonly",
						cursor.getString(cursor.getColumnIndex("commonly")));
				map.put("first",
						cursor.getString(cursor.getColumnIndex("first")));
				map.put("vip", cursor.getString(cursor.getColumnIndex("vip")));
				map.put("desc", cursor.getString(cursor.getColumnIndex("desc")));
				dataList.add(map);
			}
		}
		// An adapter is attached only when rows were found, and with none the list stays empty.
		if (dataList.size() > 0) {
			// The third argument is stored in the adapter's type field, which getView does not
			// read.
			adapter = new MySpinnerAdapter(context, dataList, 1);
			listView.setAdapter(adapter);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Holds a reference to the same list as dataList. getItem returns the position, not the row
	 * map.
	 */
	private class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private int type = 0;

		public MySpinnerAdapter(Context context,
				List<HashMap<String, String>> list, int type) {
			mContext = context;
			this.spinnerList = list;
			this.type = type;
		}

		public int getType() {
			return type;
		}

		private List<HashMap<String, String>> spinnerList;

		public int getCount() {
			return spinnerList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
		}

		/**
		 * Reuses a recycled row and its tagged holder when one is given. It shows ePort, commonly,
		 * sPort and sTimes in text1 through text4.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View localView = convertView;
			SpinnerAdapter wrapper;
			if (localView == null) {
				localView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.port_ship_item, parent, false);
				wrapper = new SpinnerAdapter();
				wrapper.txt1 = (TextView) localView.findViewById(R.id.text1);
				wrapper.txt2 = (TextView) localView.findViewById(R.id.text2);
				wrapper.txt3 = (TextView) localView.findViewById(R.id.text3);
				wrapper.txt4 = (TextView) localView.findViewById(R.id.text4);
				localView.setTag(wrapper);
			} else {
				wrapper = (SpinnerAdapter) localView.getTag();
			}
			if(spinnerList.size() >0){
				HashMap<String, String> map = spinnerList.get(position);
				wrapper.txt1.setText(map.get("ePort"));
				wrapper.txt2.setText(map.get("commonly"));
				wrapper.txt3.setText(map.get("sPort"));
				wrapper.txt4.setText(map.get("sTimes"));
			}
			return localView;
		}
	}

	/**
	 * Plain view holder for the four row text views; it does not implement Android's
	 * SpinnerAdapter interface.
	 */
	private class SpinnerAdapter {
		TextView txt1, txt2, txt3, txt4;
	}

}
