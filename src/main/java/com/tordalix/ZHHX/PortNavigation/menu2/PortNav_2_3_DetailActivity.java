/*
 * Shows details for one station or line, passed in the Intent as a string map plus a title. The
 * title picks the marker icon, the layout of the second page, and whether a bus timetable is
 * loaded. onCreate puts a map page at index 0 of a ViewFlipper, then init places the marker and
 * camera, initView adds an info page at index 1, and the header text views are filled from
 * dataMap. onStart copies bus rows into busTimeList, which the inner adapter renders. menuClick
 * flips between the two pages and tracks the shown page in btnChoise.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.ZHHX.PortNavigation.PortLineActivity;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.PortNavigation.db.BusTimeDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客运-城际-机场，行业详情。
 */
public class PortNav_2_3_DetailActivity extends M2Activity {

	private TextView textName1, textAddr, textPhone;
	private Button btn1, btn2, btn3;
	private ImageView img1;
	private ViewFlipper layout;
	private View view1, view2;
	/**
	 * Keys read across the class: name, address, tel, id, x, y, desc and ePoint. The map is null
	 * when the Intent carries no "dataMap" extra.
	 */
	private HashMap<String, String> dataMap;
	private ListView listView;
	/**
	 * Shared state: onStart fills this list and BusTimeAdapter reads it directly at render time.
	 */
	private List<HashMap<String, String>> busTimeList = new ArrayList<HashMap<String, String>>();
	private BusTimeAdapter adatper;
	/**
	 * Compared against fixed literal titles to choose branches; any unmatched title falls through
	 * to the default icon and the non-list info page.
	 */
	String title = "";
	/**
	 * Index of the page shown, 0 for the map and 1 for the info page; menuClick compares it with
	 * the target index to choose the slide direction.
	 */
	private Integer btnChoise = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_3_detail);
		// Unchecked cast of the serializable extra; the result is null when the extra is absent.
		dataMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"dataMap");
		title = getIntent().getStringExtra("title");

		TextView textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(title);
		ImageView btn_title_favorite = (ImageView) findViewById(R.id.btn_title_favorite);
		btn_title_favorite.setImageResource(R.drawable.port_btn_line);

		layout = (ViewFlipper) findViewById(R.id.viewFlipper);
		textName1 = (TextView) findViewById(R.id.text_name1);
		textAddr = (TextView) findViewById(R.id.text_addr);
		textPhone = (TextView) findViewById(R.id.text_phone);
		img1 = (ImageView) findViewById(R.id.img_1);

		btn1 = (Button) findViewById(R.id.btn_1);
		btn2 = (Button) findViewById(R.id.btn_2);
		btn3 = (Button) findViewById(R.id.btn_3);

		// Order matters: the map view lives inside view1, so view1 must be inflated first, and
		// mapView.onCreate must run before init calls getMap. initView inserts at index 1, which
		// needs view1 already at index 0.
		initView1();
		mapView = (MapView) view1.findViewById(R.id.map);
		// mapView is an inherited field; the MapView needs this lifecycle call with the saved
		// state.
		mapView.onCreate(savedInstanceState);

		// Both calls read dataMap without the null check used below, so this screen expects the
		// "dataMap" extra to be present.
		init();
		initView();

		if (dataMap != null) {
			textName1.setText(dataMap.get("name"));
			// A missing or empty address shows the placeholder text "暂无" instead.
			textAddr.setText((dataMap.get("address") != null && !dataMap.get(
					"address").equals("")) ? dataMap.get("address") : "暂无");
			// The phone row shows only for a non-empty tel. Inside this branch the ternary's test
			// is already true, so the text set is tel itself.
			if (dataMap.get("tel") != null && !dataMap.get("tel").equals("")) {
				textPhone.setText(dataMap.get("tel") != null
						&& !dataMap.get("tel").equals("") ? dataMap.get("tel")
						: "暂无");
			} else {
				// INVISIBLE keeps the view's layout space, unlike GONE.
				textPhone.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs on every start rather than only on create, so the timetable is re-read each time the
	 * screen comes back.
	 */
	@Override
	protected void onStart() {
		// 如果是客运站的话需要初始化公交时刻表
		if ("客运站".equals(title)) {
			// Cleared first so repeated starts do not add the same rows twice.
			busTimeList.clear();
			BusTimeDB db = new BusTimeDB(context);
			// The station's "id" from dataMap is matched against the stationID column.
			Cursor cursor = db.selectBus(dataMap.get("id"));
			if (cursor != null && cursor.getCount() > 0) {
				// Walks the rows from first to last, copying six columns of each row into its own
				// map.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stationID",
							cursor.getString(cursor.getColumnIndex("stationID")));
					map.put("sPort",
							cursor.getString(cursor.getColumnIndex("sPort")));
					map.put("ePort",
							cursor.getString(cursor.getColumnIndex("ePort")));
					map.put("sendtimes",
							cursor.getString(cursor.getColumnIndex("sendtimes")));
					map.put("price",
							cursor.getString(cursor.getColumnIndex("price")));
					map.put("nTimes",
							cursor.getString(cursor.getColumnIndex("nTimes")));
					busTimeList.add(map);
					cursor.moveToNext();
				}
			}
			// The adapter is attached only when at least one row was found; with no rows the list
			// is left without an adapter.
			if (busTimeList.size() > 0) {
				adatper = new BusTimeAdapter(context);
				listView.setAdapter(adatper);
			}
			// The rows are already copied into busTimeList, so the adapter never reads from this
			// cursor after it is closed.
			cursor.close();
			db.close();
		}
		super.onStart();
	}

	/**
	 * Inflated with no parent, then inserted at index 0 so the map becomes the first page of the
	 * flipper.
	 */
	private void initView1() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view1 = inflater.inflate(R.layout.port_2_1_1_child1, null);
		layout.addView(view1, 0);
	}

	/**
	 * mAMapLocationManager and aMap are inherited fields. setLocationSource(this) requires the
	 * activity to act as the location source.
	 */
	private void init() {
		if (view1 != null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			aMap = mapView.getMap();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.setMyLocationEnabled(true); // 显示定位按钮

			// 显示Maker
			int id = R.drawable.port_marker_station;
			if ("客运站".equals(title)) {
				id = R.drawable.port_marker_station;
			} else if ("城轨站".equals(title)) {
				id = R.drawable.port_marker_real;
			} else if ("机场快线".equals(title)) {
				id = R.drawable.port_marker_ter;
			}
			// "x" is passed as latitude and "y" as longitude. Double.parseDouble throws if either
			// value is missing or not numeric.
			MarkerOptions markerOption = new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(dataMap.get("x")),
									Double.parseDouble(dataMap.get("y"))))
					.icon(BitmapDescriptorFactory.fromResource(id));
			aMap.addMarker(markerOption);

			// Centres the camera on the same point as the marker, at zoom level 12.5.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
					.parseDouble(dataMap.get("x")), Double
					.parseDouble(dataMap.get("y"))), 12.5f));
		}
	}

	/**
	 * Builds the second page. The bus-station title gets a list layout that onStart fills later;
	 * every other title gets a text layout filled here from dataMap.
	 */
	private void initView() {
		img1.setImageResource(R.drawable.keyun);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if ("客运站".equals(title)) {
			view2 = inflater
					.inflate(R.layout.port_2_3_detail_view2, null);
			listView = (ListView) view2.findViewById(R.id.listView);

		} else {// 城际  || 机场
			view2 = inflater.inflate(
					R.layout.port_2_3_detail_view2_1, null);
			TextView timeOpen = (TextView) view2.findViewById(R.id.timeOpen);
			TextView timeClose = (TextView) view2.findViewById(R.id.timeClose);
			TextView timeOther = (TextView) view2.findViewById(R.id.timeOther);
			
			if ("城轨站".equals(title)) {
				timeOpen.setText(dataMap.get("name"));
				// For rail stations the closing field shows a fixed string rather than a value
				// from dataMap.
				timeClose.setText("广州南");
				timeOther.setText(dataMap.get("desc"));
			} else {
				timeOpen.setText(dataMap.get("name"));
				timeClose.setText(dataMap.get("ePoint"));
				timeOther.setText(dataMap.get("desc"));
			}
		}
		// Index 1 makes this the page that btn_2 shows.
		layout.addView(view2, 1);
	}

	/**
	 * Dispatches by view id. The address text opens the line screen, btn_1 and btn_2 switch pages,
	 * btn_3 only shows a toast, and the phone text dials tel.
	 */
	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.text_addr:
			toFavorite(null);
			break;
		case R.id.btn_1:
			// Coming from a higher index slides right. For example, with btnChoise 1, tapping
			// btn_1 tests 1 > 0, uses the push_right animations, sets btnChoise to 0 and shows
			// child 0.
			if (btnChoise != 0) {
				// The selected button takes the portBtn1 colour and the other two take portBtn.
				btn1.setTextColor(getResources().getColor(R.color.portBtn1));
				btn2.setTextColor(getResources().getColor(R.color.portBtn));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				if (btnChoise > 0) {
					layout.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					layout.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
				} else {
					layout.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					layout.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
				}
				btnChoise = 0;
				layout.setDisplayedChild(0);
			}
			break;
		case R.id.btn_2:
			if (btnChoise != 1) {
				btn1.setTextColor(getResources().getColor(R.color.portBtn));
				btn2.setTextColor(getResources().getColor(R.color.portBtn1));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				// From page 0, tapping btn_2 tests 0 > 1, which is false, so the flipper uses the
				// push_left animations before showing child 1.
				if (btnChoise > 1) {
					layout.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					layout.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
				} else {
					layout.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					layout.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
				}
				btnChoise = 1;
				layout.setDisplayedChild(1);
			}
			break;
		case R.id.btn_3:
			// This branch shows a toast and changes neither btnChoise nor the displayed page.
			if (btnChoise != 2) {
				Toast.makeText(context, R.string.app_setting,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.text_phone:
			Utils.callPhone(context, dataMap.get("tel"));
			break;
		}
	}

	/**
	 * menuClick also calls this when the address text is tapped, passing null as the view.
	 */
	@Override
	public void toFavorite(View v) {
		Bundle bundle = new Bundle();
		if (dataMap != null) {
			bundle.putSerializable("dataMap", dataMap);
		}
		// dataMap goes into the bundle only when present. Otherwise PortLineActivity receives an empty
		// bundle.
		Utils.startActivity(context, bundle, PortLineActivity.class);
	}

	/**
	 * Row view holder: caches the three text views so recycled rows skip findViewById.
	 */
	private class Wrapper {
		TextView txt1, txt2, txt3;
	}

	/**
	 * Reads the outer busTimeList directly, so the row count and contents follow that list.
	 * getItem returns the position rather than the row map.
	 */
	private class BusTimeAdapter extends BaseAdapter {
		int currentIndex = -1;

		public BusTimeAdapter(Context context) {
			mContext = context;
		}

		private Context mContext;

		public int getCount() {
			return busTimeList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		/**
		 * Reuses convertView and its tagged Wrapper when given one. Each row shows the
		 * destination, departure times and price; stationID, sPort and nTimes are stored in the
		 * row map but not shown.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View localView = convertView;
			Wrapper wrapper;
			if (localView == null) {
				localView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.port_2_3_detail_view2_item, parent, false);
				wrapper = new Wrapper();
				wrapper.txt1 = (TextView) localView.findViewById(R.id.txt1);
				wrapper.txt2 = (TextView) localView.findViewById(R.id.txt2);
				wrapper.txt3 = (TextView) localView.findViewById(R.id.txt3);
				localView.setTag(wrapper);
			} else {
				wrapper = (Wrapper) localView.getTag();
			}

			wrapper.txt1.setText(busTimeList.get(position).get("ePort"));
			wrapper.txt2.setText(busTimeList.get(position).get("sendtimes"));
			wrapper.txt3.setText(busTimeList.get(position).get("price"));

			return localView;
		}
	}

}
