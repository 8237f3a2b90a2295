/*
 * Shows shops near a chosen port, or near an address passed in by the caller, as markers on an
 * AMap map, with three dropdown filters for port, shop type and distance. onCreate reads any shop
 * list and filter positions from the intent and loads ports from the local database. onResume then
 * either draws the list it was given or starts GetShopList. That task queries a web service in the
 * background, appends the shops to dataList on the UI thread, and adds one marker per entry whose
 * title is its index; the info window adapter and the click handler parse that title back to find
 * the entry. toFavorite passes the same list and positions to PortNav_2_2Activity.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortMsgDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.AMapUtil;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 商家查询 */
public class PortNav_2_2_mapActivity extends M2Activity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener {

	/**
	 * Taken from the intent extra "dataMap"; when non-null, the search is centred on its x/y
	 * instead of a port, and the port dropdown is locked.
	 */
	private HashMap<String, String> busMap;// 地址信息

	/**
	 * Drawable resource id parsed from the selected type's "point" entry and used as the icon of
	 * every shop marker.
	 */
	private int icon;

	/**
	 * Placeholder image handed to FileService.getBitmap for the shop picture in the info window.
	 */
	private Bitmap defBitmap;

	/**
	 * Shop entries in marker order: a marker titled "3" shows dataList.get(3). onCreate replaces
	 * this list with the intent extra, which may be null.
	 */
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	/**
	 * Markers currently on the map, kept so that clearAllMarker and onMapClick can reach them.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Ports read from the database, minus the row whose portId is "2"; portPosition indexes this
	 * filtered list.
	 */
	private List<HashMap<String, String>> portList = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>(); // 搜索类型
	private List<HashMap<String, String>> distanceList = new ArrayList<HashMap<String, String>>(); // distance

	private Marker portMarker;

	private GetShopList getShopList;

	/**
	 * Numeric "value" of the selected port, forced to 0 when busMap fixes the location.
	 */
	private Integer spinnerChoise = 0;
	/**
	 * Indexes into portList, typeList and distanceList. disPosition also indexes Utils.MAP_FLOAT
	 * to choose the zoom. The intent extras override these defaults in onCreate.
	 */
	private int typePosition = 0, disPosition = 1, portPosition = 0;
	private String distance = "-1";

	private ListView spinnerListView;

	private LinearLayout linear_spinner;
	private LinearLayout lin_spinner1;
	private LinearLayout lin_spinner2;
	private LinearLayout lin_spinner3;
	private TextView text_spinner1;
	private TextView text_spinner2;
	private TextView text_spinner3;

	private MySpinnerAdapter spinAdapter;

	private Integer btnChoise = 0; // 0 全收叠 1 港口 2 类型 3 距离

	/**
	 * Reset to 1 by initGetShop and sent as PageNum, with PageSize 10, in each request.
	 */
	private Integer pageIndex = 1;
	private static Integer PageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_2_map);
		islocation = false;
		initMap = false;
		((TextView) findViewById(R.id.text_title)).setText("周边服务");
		((ImageView) findViewById(R.id.btn_title_favorite))
				.setImageResource(R.drawable.bus_icon_list);
		// Null when the caller passed no list; onResume treats null as the signal to fetch from
		// the web service.
		dataList = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("dataList");
		busMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"dataMap");

		// The three lists must be filled before onCreate indexes them with the restored positions
		// further down.
		initDistance();

		initTypeList();

		getPortList();

		lin_spinner1 = (LinearLayout) findViewById(R.id.spinner_1);
		lin_spinner2 = (LinearLayout) findViewById(R.id.spinner_2);
		lin_spinner3 = (LinearLayout) findViewById(R.id.spinner_3);
		text_spinner1 = (TextView) findViewById(R.id.text_1);
		text_spinner2 = (TextView) findViewById(R.id.text_2);
		text_spinner3 = (TextView) findViewById(R.id.text_3);

		linear_spinner = (LinearLayout) findViewById(R.id.linear_spinner);
		// Tapping the overlay around the dropdown list closes it, resets every arrow to "down" and
		// clears btnChoise, so the next header tap opens a list again.
		linear_spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise = 0;
			}
		});

		spinnerListView = (ListView) findViewById(R.id.list_spinner);
		spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The adapter type records which list is showing (1 port, 2 type, 3 distance).
				// Whatever is picked, the overlay closes and initGetShop runs a fresh search with
				// the new positions.
				if (spinAdapter.getType() == 1) {
					portPosition = position;
					text_spinner1.setText(portList.get(position).get("name"));
					spinnerChoise = Integer.parseInt(portList.get(position).get(
							"value"));
					text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.port_spinner_down, 0);
				} else if (spinAdapter.getType() == 2) {
					typePosition = position;
					text_spinner2.setText(typeList.get(position).get("name"));
					text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.port_spinner_down, 0);
				} else if (spinAdapter.getType() == 3) {
					disPosition = position;
					text_spinner3.setText(distanceList.get(position).get("name"));
					text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.port_spinner_down, 0);
				}

				linear_spinner.setVisibility(View.GONE);
				initGetShop();
				btnChoise = 0;
			}
		});

		// Restores the positions the list view passed. Without extras, the search uses the first
		// port, the first type and the distance entry at index 1.
		typePosition = getIntent().getIntExtra("type", 0);
		disPosition = getIntent().getIntExtra("dis", 1);
		portPosition = getIntent().getIntExtra("port", 0);

		// portList must hold at least portPosition + 1 entries, or get throws here.
		text_spinner1.setText(portList.get(portPosition).get("name"));
		text_spinner2.setText(typeList.get(typePosition).get("name"));
		text_spinner3.setText(distanceList.get(disPosition).get("name"));

		spinnerChoise = Integer.parseInt(portList.get(portPosition).get("value"));

		// An address search replaces the port label with the address name, makes the port header
		// unclickable and removes its arrow.
		if (busMap != null) {
			text_spinner1.setText(busMap.get("name"));
			lin_spinner1.setClickable(false);
			text_spinner1.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			spinnerChoise = 0;
		}

		// MapView.onCreate has to receive savedInstanceState before init() asks the view for its
		// map.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		init();

		Drawable drawable = getResources().getDrawable(
				R.drawable.port_default);
		BitmapDrawable bitDrawable = (BitmapDrawable) drawable;
		defBitmap = bitDrawable.getBitmap();

		// Sets the marker icon for the initial type; GetShopList recomputes it on every run.
		icon = Integer.parseInt(typeList.get(typePosition).get("point"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no list passed in, an empty list is created and a fetch starts. Otherwise the
		// camera is centred and the given entries are redrawn. Markers are cleared first so that
		// repeated resumes do not stack duplicates.
		if (dataList == null) {
			dataList = new ArrayList<HashMap<String, String>>();
			initGetShop();
		} else {

			if (busMap == null) {
				// x holds latitude and y longitude, so they go into LatLng in that order.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						Double.parseDouble(portList.get(portPosition).get("x")),
						Double.parseDouble(portList.get(portPosition).get("y"))),
						Utils.MAP_FLOAT[disPosition]));
			} else {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						Double.parseDouble(busMap.get("x")), Double
								.parseDouble(busMap.get("y"))),
						Utils.MAP_FLOAT[disPosition]));
			}

			clearAllMarker();
			if (dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					HashMap<String, String> map = dataList.get(i);

					LatLng point = new LatLng(Double.parseDouble(map.get("x")),
							Double.parseDouble(map.get("y")));

					Marker marker = aMap.addMarker(new MarkerOptions()
							.position(point)
							.icon(BitmapDescriptorFactory
									.fromResource(icon))
							.title(i + ""));
					markerList.add(marker);
				}
			}
		}
	}

	private void initTypeList() {
		// Loads the type list only when it is empty, so calling this again keeps the existing
		// list.
		if (typeList.size() == 0)
			typeList = PortSpinnerAdapter.initType();
	}

	private void initDistance() {
		if (distanceList.size() == 0)
			distanceList = PortSpinnerAdapter.initDistance();
	}

	/**
	 * Restarts the search from page 1 with an empty list and no markers, so indexes in the new
	 * results start at 0 again.
	 */
	void initGetShop() {
		clearAllMarker();
		markerList.clear();
		dataList.clear();
		pageIndex = 1;

		// The previous task is handed to Utils.canelAsy and replaced, because an AsyncTask
		// instance can be executed only once.
		com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
		getShopList = new GetShopList();

		// On that branch the task runs on the application's executor through executeOnExecutor;
		// otherwise it uses plain execute.
		if (sysApplication.isAndroid3())
			getShopList.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		else
			getShopList.execute("");
	}

	/**
	 * Builds one map per port row from the database columns. Four port names get fixed coordinates
	 * and a "value"; any other name gets no x, y or value entry.
	 */
	private void getPortList() {
		PortMsgDB db = new PortMsgDB(context);
		Cursor cursor = db.selectPort();
		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("NearTraffic",
						cursor.getString(cursor.getColumnIndex("NearTraffic")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("PortDesc",
						cursor.getString(cursor.getColumnIndex("PortDesc")));
				map.put("Address",
						cursor.getString(cursor.getColumnIndex("Address")));
				map.put("Tel", cursor.getString(cursor.getColumnIndex("Tel")));
				map.put("portId", cursor.getString(cursor.getColumnIndex("ID")));
				if (map.get("name").equals("拱北口岸")) {
					map.put("x", "22.216003");
					map.put("y", "113.554001");
					map.put("value", "2");
				} else if (map.get("name").equals("横琴口岸")) {
					map.put("x", "22.138093");
					map.put("y", "113.548012");
					map.put("value", "11");
				} else if (map.get("name").equals("湾仔口岸")) {
					map.put("x", "22.194502");
					map.put("y", "113.534656");
					map.put("value", "9");
				} else if (map.get("name").equals("九洲港")) {
					map.put("x", "22.239847");
					map.put("y", "113.593679");
					map.put("value", "4");
				}

				// The row with portId "2" is skipped, so positions refer to the filtered list and
				// not to database order.
				if (!map.get("portId").equals("2"))
					portList.add(map);
			}
		}
		cursor.close();
		db.close();
	}

	/**
	 * Fetches the map once. Listeners and the custom info window are attached only when
	 * AMapUtil.checkReady accepts the map.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			if (AMapUtil.checkReady(this, aMap)) {

				setUpMap();
				aMap.setOnMapClickListener(this);
				aMap.setOnInfoWindowClickListener(this);
				aMap.setOnMarkerClickListener(this);
				aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			}
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		// The activity itself is registered as the location source, and enabling my-location shows
		// the location layer on the map.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
	}

	/**
	 * Hands the current shop list, the three positions and any address to the list view, then pops
	 * this screen through ScreenManager.
	 */
	@Override
	public void toFavorite(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("dataList", (Serializable) dataList);
		bundle.putInt("type", typePosition);
		bundle.putInt("dis", disPosition);
		bundle.putInt("port", portPosition);
		if (busMap != null)
			bundle.putSerializable("dataMap", busMap);

		Utils.startActivity(context, bundle, PortNav_2_2Activity.class);
		ScreenManager.getScreenManager().popActivity();
	}

	/**
	 * 弹出菜单
	 */
	public void menuClick(View v) {
		// Each header toggles. Tapping the open one closes the overlay; tapping another swaps in
		// its list, flips its arrow up and aligns the list left, centre or right under that
		// header.
		switch (v.getId()) {
		case R.id.spinner_1: // 口岸类型
			if (btnChoise != 1) {
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_up, 0);

				spinAdapter = new MySpinnerAdapter(context, portList, 1);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.LEFT);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise = 1;
			} else {
				linear_spinner.setVisibility(View.GONE);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				btnChoise = 0;
			}
			break;

		case R.id.spinner_2: // 商家类型
			if (btnChoise != 2) {
				spinAdapter = new MySpinnerAdapter(context, typeList, 2);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.CENTER_HORIZONTAL);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_up, 0);

				spinnerListView.setAdapter(spinAdapter);
				btnChoise = 2;
			} else {
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise = 0;
			}
			break;

		case R.id.spinner_3: // 距离
			if (btnChoise != 3) {
				spinAdapter = new MySpinnerAdapter(context, distanceList, 3);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_up, 0);
				linear_spinner.setGravity(Gravity.RIGHT);
				linear_spinner.setVisibility(View.VISIBLE);

				spinnerListView.setAdapter(spinAdapter);
				btnChoise = 3;
			} else {
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise = 0;
			}
			break;
		}
	}

	boolean btnMarker = false;

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place. The flag tells the
		// next map click that an info window may be open.
		btnMarker = true;
		return false;
	}

	/**
	 * Renders one inflated view for every marker. It is refilled on each call to getInfoWindow,
	 * which supplies the whole window, so getInfoContents returns null.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		private final View mWindow;

		CustomInfoWindowAdapter() {
			mWindow = getLayoutInflater().inflate(R.layout.port_2_2_map_marker,
					null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		private void render(Marker marker, View view) {
			String title = marker.getTitle();

			// A negative title marks a port, at index -i - 1: title "-1" maps to portList.get(0).
			// A non-negative title is a dataList index.
			int i = Integer.parseInt(title);

			ImageView imgView = (ImageView) view.findViewById(R.id.img);
			TextView textName = (TextView) view.findViewById(R.id.text_name);
			TextView textAddr = (TextView) view.findViewById(R.id.text_addr);

			if (i < 0) { // 口岸
				textName.setText(portList.get(-i - 1).get("name"));
				textAddr.setText(portList.get(-i - 1).get("Address"));
			} else { // 商家
				FileService.getBitmap(dataList.get(i).get("Pics"), imgView,
						defBitmap, 0);
				textName.setText(dataList.get(i).get("Name"));
				textAddr.setText(dataList.get(i).get("Addr"));
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// A port marker's window just closes; a shop's window opens PortNav_2_2_Detail with that
		// shop's map.
		int i = Integer.parseInt(marker.getTitle());

		if (i < 0) {
			marker.hideInfoWindow();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("dataMap", dataList.get(i));
			Utils.startActivity(context, bundle, PortNav_2_2_Detail.class);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Open info windows are closed only when a marker tap came just before; the flag is
		// cleared after every map click either way.
		if (btnMarker) {
			for (Marker m : markerList) {
				if (m.isInfoWindowShown())
					m.hideInfoWindow();
			}

			if (portMarker != null && portMarker.isInfoWindowShown())
				portMarker.hideInfoWindow();
		}

		btnMarker = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back passes the running fetch to cancel(true) and leaves through back(), and the key
		// event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getShopList != null)
				getShopList.cancel(true);

			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View view) {
		com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);

		super.back(view);
	}

	/**
	 * Lists the "name" of each entry of whichever list it was built with; type tells the item
	 * click handler which list that is.
	 */
	private class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, String>> spinnerList;
		private int type;

		public MySpinnerAdapter(Context context,
				List<HashMap<String, String>> list, int type) {
			mContext = context;
			spinnerList = list;
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		@Override
		public int getCount() {
			return spinnerList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; selection code reads the backing lists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SpinnerAdapter holder = null;
			// Inflates a row only when no view can be reused, and keeps its TextView in the tag so
			// that reused rows skip findViewById.
			if (convertView == null) {
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.port_spinner_item, parent, false);
				holder = new SpinnerAdapter();
				holder.txt1 = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(holder);
			} else
				holder = ((SpinnerAdapter) convertView.getTag());

			if (spinnerList.size() > 0) {
				HashMap<String, String> item = spinnerList.get(position);
				holder.txt1.setText(item.get("name"));
			}

			return convertView;
		}
	}

	private class SpinnerAdapter {
		TextView txt1;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 0 is the progress dialog shown while GetShopList runs. Outside touches cannot cancel
		// it, but Back cancels both the dialog and the task. onKey returns true, so every key is
		// consumed while it is shown.
		switch (id) {
		case 0:
			dialog = new ProgressDialog(context);
			((ProgressDialog) dialog).setMessage("正在加载请稍后。。。");
			((ProgressDialog) dialog).setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					/**
					 * 按下返回键时 4 为返回键的键值
					 */
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
					}
					return true;
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (getShopList != null)
						getShopList.cancel(true);
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Removes every marker from the map, then empties markerList so the next draw starts fresh.
	 */
	private void clearAllMarker() {
		if (markerList.size() > 0) {
			for (Marker m : markerList)
				m.remove();
			markerList.clear();
		}
	}

	/**
	 * Fetches shops around the chosen port or address in the background, then adds them to
	 * dataList and draws one marker per entry on the UI thread.
	 */
	private class GetShopList extends AsyncTask<String, String, String> {

		/**
		 * Results collect here in the background and are merged into dataList only in
		 * onPostExecute on the UI thread.
		 */
		private List<HashMap<String, String>> shopItems = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... data) {

			String webMethod = "GetTcrpCorpInfo";

			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("PosNO", "YOUR_POS_NO");
			paramMap.put("Verifycode", "YOUR_VERIFY_CODE");
			paramMap.put("Type", typeList.get(typePosition).get("value"));
			paramMap.put("Area", "0");

			// Latitude is stored under x, so y is sent as lngX and x as latY.
			if (busMap != null) {
				paramMap.put("lngX", busMap.get("y"));
				paramMap.put("latY", busMap.get("x"));
			} else {
				paramMap.put("lngX", portList.get(portPosition).get("y"));
				paramMap.put("latY", portList.get(portPosition).get("x"));
			}

			paramMap.put("Distance",
					distanceList.get(disPosition).get("value"));
			paramMap.put("IsPage", "0");
			paramMap.put("PageNum", pageIndex + "");
			paramMap.put("PageSize", PageSize + "");

			try {

				// Refreshes the icon from the current type before the request; onPostExecute reads
				// it when adding markers.
				icon = Integer.parseInt(typeList.get(typePosition).get("point"));

				String strResult = WebServiceUtil.webServiceRequestTemplate(
						context, webMethod, paramMap, "商家列表");
				// The payload sits under Response, then Response, then Result.
				JSONObject jsonResultObject = new JSONObject(strResult)
						.getJSONObject("Response").getJSONObject("Response")
						.getJSONObject("Result");

				// Success is detected by the message containing "成功". Any other message is
				// returned as the result, and onPostExecute shows no dialog for it.
				if (jsonResultObject.getString("Message").indexOf("成功") != -1) {
					try {
						JSONArray resultArray = jsonResultObject.getJSONObject(
								"TcrpCorps").getJSONArray("TcrpCorp");

						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject sonObj = (JSONObject) resultArray.get(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("Addr", sonObj.getString("Addr"));
							map.put("Desc", sonObj.getString("Desc"));
							map.put("Id", sonObj.getString("Id"));
							map.put("Name", sonObj.getString("Name"));
							map.put("Pics", sonObj.getString("Pics"));
							map.put("Tel", sonObj.getString("Tel"));
							map.put("x", sonObj.getString("Latitude"));
							map.put("y", sonObj.getString("Longitude"));
							map.put("Pics", sonObj.getString("Pics"));
							shopItems.add(map);
						}
					} catch (JSONException e) {
						// 只有一条结果时返回的是对象而不是数组
						JSONObject sonObj = jsonResultObject.getJSONObject(
								"TcrpCorps").getJSONObject("TcrpCorp");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Addr", sonObj.getString("Addr"));
						map.put("Desc", sonObj.getString("Desc"));
						map.put("Id", sonObj.getString("Id"));
						map.put("Name", sonObj.getString("Name"));
						map.put("Pics", sonObj.getString("Pics"));
						map.put("Tel", sonObj.getString("Tel"));
						map.put("x", sonObj.getString("Latitude"));
						map.put("y", sonObj.getString("Longitude"));
						map.put("Pics", sonObj.getString("Pics"));
						shopItems.add(map);
					}

				} else {
					return jsonResultObject.getString("Message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the progress dialog before merging, and merges even when the result is
			// "error".
			removeDialog(0);
			dataList.addAll(shopItems);

			if ("error".equals(result)) {
				AirUtils.showBuilder(context, "网络异常，请稍后再试",
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
			}

			// Centres the camera as onResume does, then adds a marker for every entry, each titled
			// with its dataList index.
			if (dataList.size() > 0) {
				if (busMap == null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							Double.parseDouble(portList.get(portPosition).get(
									"x")), Double.parseDouble(portList.get(
									portPosition).get("y"))),
							Utils.MAP_FLOAT[disPosition]));
				} else {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							Double.parseDouble(busMap.get("x")), Double
									.parseDouble(busMap.get("y"))),
							Utils.MAP_FLOAT[disPosition]));
				}

				for (int i = 0; i < dataList.size(); i++) {
					HashMap<String, String> map = dataList.get(i);

					LatLng point = new LatLng(Double.parseDouble(map.get("x")),
							Double.parseDouble(map.get("y")));

					Marker marker = aMap.addMarker(new MarkerOptions()
							.position(point)
							.icon(BitmapDescriptorFactory
									.fromResource(icon))
							.title(i + ""));
					markerList.add(marker);
				}
			}

			super.onPostExecute(result);
		}
	}
}
