/*
 * Drives a traffic map screen: it shows live traffic, places a marker for each traffic-camera row
 * read from a local database, and looks up nearby roads when the map is long-pressed. onCreate
 * runs initUI, which runs init; init gets the map, sets up its listeners, loads the camera rows
 * into dataList and places their markers, using each row's index as the marker title. A long press
 * starts GetRoad off the UI thread, which queries a web service, drops repeated road titles,
 * refills roadList for the ListView through RoadAdapter, and drops a marker at the pressed point.
 * Tapping a camera marker shows a custom info window and starts a reverse geocode, whose callback
 * writes the address into that window; tapping the window opens the video screen. The single
 * getRoad field is cancelled by a new long press, by onPause and by a key press while it runs.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.RealWay.db.TrafficVideoDS;
import com.tordalix.ZHHX.RealWay.menu2.RealWay_menu2_video;
import com.tordalix.ZHHX.RealWay.menu4.RealWay_menu4;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealWayMainActivity3 extends M2Activity implements AMap.OnMapLongClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Built in parallel with dataList, so latLngs[i] is the position of camera row i, and marker
	 * title "i" indexes both arrays.
	 */
	LatLng[] latLngs;
	private GeocodeSearch geocoderSearch;
	List<HashMap<String, String>> myRoadList = new ArrayList<HashMap<String, String>>();
	SimpleDateFormat sdfDate;
	LinearLayout layout1, layout2;
	RelativeLayout mainLayout;

	LinearLayout layoutLoading;
	/**
	 * Created lazily on the first finished road lookup and reused after that; it reads roadList
	 * directly.
	 */
	RoadAdapter adapter;

	ListView listView;
	/**
	 * The one road lookup currently in flight, or the last one started; only one is kept, so
	 * starting a new lookup cancels the old one.
	 */
	GetRoad getRoad;
	private List<HashMap<String, String>> roadList;

	BitmapDescriptor mkP;
	BitmapDescriptor mkB;
	/**
	 * Point of the last long press, read by GetRoad in both the background step and onPostExecute.
	 */
	LatLng mkLatLng;
	/**
	 * Marker for the long-pressed point; it is not added to markerList, so the info window adapter
	 * ignores it.
	 */
	Marker mk;

	BitmapDescriptor bitMark;
	List<Marker> markerList = new ArrayList<Marker>();
	List<HashMap<String, String>> dataList;
	/**
	 * Address TextView of the most recently rendered info window, written later by
	 * onRegeocodeSearched.
	 */
	TextView addr = null;
	boolean isVideo = true;
	/**
	 * Stays 0 in this class; it is passed as the "choise" extra when opening the route screen.
	 */
	Integer realWayChoise = 0;
	HashMap<String, String> roadMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.realway_main_1);
		sdfDate = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss.SSS");
		printEventTime("开始进入路况首页");
		((TextView) findViewById(R.id.text_title)).setText("路况好行");
		sourceMove = true;

		((ImageView) findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);

		roadList = new ArrayList<HashMap<String, String>>();

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate before init calls getMap on it, so this runs before
		// initUI.
		mapView.onCreate(arg0);

		printEventTime("加载UI之前");

		initUI();// 加载UI

		printEventTime("加载UI之后");
		printEventTime("加载路况之前");
		initRealway();
		printEventTime("路况之后");
	}

	public void printEventTime(String txt) {
	}

	private void initUI() {
		printEventTime("加载地图前");
		init();
		printEventTime("加载地图后");

		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (listView.getVisibility() == View.VISIBLE) {

					listView.setVisibility(View.GONE);
					((TextView) layout2.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.img_air_start, 0, 0, 0);
				} else {
					listView.setVisibility(View.VISIBLE);
					((TextView) layout2.getChildAt(0))
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_air_end, 0, 0, 0);
				}

			}
		});

		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout1.setVisibility(View.GONE);
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
			}
		});
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Bundle bundle = new Bundle();
				// The list row's position indexes roadList, which is the same list RoadAdapter
				// draws from, so the two always line up.
				bundle.putString("title", roadList.get(position).get("Title"));
				bundle.putString("code", "");
				Utils.startActivity(context, bundle, RealWayDetail1.class);
			}
		});
	}

	@Override
	protected void initAmap() {

		super.initAmap();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.258744, 113.548651), 13));

	}

	private void init() {
		// Setup and the camera-list load only happen when no map has been obtained yet.
		// addMarkersToMap below needs dataList already filled by getList.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			getList();
		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		addMarkersToMap();

		
	}

	private void setUpMap() {
		// Registers this activity as the map's location source; location updates arrive in
		// onLocationChanged.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(true);//显示缩放按钮
		mUiSettings.setZoomGesturesEnabled(true);//缩放手势
		mUiSettings.setRotateGesturesEnabled(false);//禁用旋转
		mUiSettings.setTiltGesturesEnabled(false);//禁用倾斜
		mUiSettings.setMyLocationButtonEnabled(true);//定位按钮
		// Live traffic starts on; the imgWay button in menuClick toggles it.
		aMap.setTrafficEnabled(true);//路况
	}

	/**
	 * Removes the long-press marker and its window; the field keeps the removed reference until
	 * the next lookup replaces it.
	 */
	private void canelMk() {
		if (mk != null) {
			mk.hideInfoWindow();
			mk.remove();
		}
	}

	@Override
	public void onMapLongClick(LatLng arg0) {
		canelMk();
		mkLatLng = arg0;
		// Cancelling the old task means its onPostExecute never runs, so an older lookup cannot
		// overwrite the list or add a second marker.
		if (getRoad != null) {
			getRoad.cancel(true);
			getRoad = null;
		}
		getRoad = new GetRoad();
		// On newer platforms the task runs on the application's limited executor; otherwise it
		// uses the default AsyncTask execute.
		if (sysApplication.isAndroid3()) {
			getRoad.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), new String[] { "" });
		} else {
			getRoad.execute(new String[] { "" });
		}

	}

	private class GetRoad extends AsyncTask<String, String, String> {
		private final List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			// Rows are collected here and replace the previous list in onPostExecute. If parsing
			// fails partway, the rows added so far are kept.
			double[] gps = Utils.getRealGpsData(context, mkLatLng.latitude, mkLatLng.longitude, false);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "QueryNearbyRoads");
			paramMap.put("X", gps[1] + "");
			paramMap.put("Y", gps[0] + "");
			// Asks for roads within a 300 radius of the point; the corner fields are zero and the
			// level is blank.
			paramMap.put("Radius", "300");
			paramMap.put("LX", "0");
			paramMap.put("LY", "0");
			paramMap.put("RX", "0");
			paramMap.put("RY", "0");
			paramMap.put("RoadLevel", "");

			String result = "error";
			try {
				result = WebServiceUtil.webServiceRequestTemplate(context,

						paramMap.get("method"), paramMap, "周边路况");
				JSONObject jsonResultObject = new JSONObject(result);
				// The response object's key is the method name plus "Resp", e.g.
				// "QueryNearbyRoadsResp".
				JSONObject queryDistrictRoadsResp = jsonResultObject.getJSONObject(paramMap.get("method")
						+ "Resp");
				JSONArray jsonArray = queryDistrictRoadsResp.getJSONArray("Road");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("ID");
					String title = jsonObject.getString("Title");
					String Alias = jsonObject.getString("Alias");
					String Direction = jsonObject.getString("Direction");

					dataMap.put("ID", id);
					dataMap.put("Title", title);
					dataMap.put("Alias", Alias);
					dataMap.put("Direction", Direction);

					// Keeps only the first row for each title. For rows titled A, B, A, the third
					// matches the first and is skipped, giving A, B. The first row is always
					// added.
					if (i > 0) {
						boolean isSame = false;
						for (HashMap<String, String> map : rows) {
							if (dataMap.get("Title").equals(map.get("Title"))) {
								isSame = true;
							}
						}
						if (!isSame) {
							rows.add(dataMap);
						}
					} else {
						rows.add(dataMap);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

			// The returned value is not read in onPostExecute, so success and failure are handled
			// the same way there.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			layoutLoading.setVisibility(View.GONE);
			// Uses mkB, which onResume creates, so the marker icon comes from the resumed screen.
			// The marker is added even when no roads came back.
			mk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(mkB).position(mkLatLng).title("点击选择"));
			// Clears and refills the same list object so the adapter, which reads roadList, sees
			// the new rows.
			roadList.clear();
			roadList.addAll(rows);
			if (adapter == null) {
				adapter = new RoadAdapter();
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The road panel is shown only when at least one road came back; otherwise a toast
			// asks the user to pick again.
			if (roadList.size() > 0) {
				layout1.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.show(context, "暂无数据，请重新选定");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			layoutLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping empty map removes the long-press marker and closes any open camera window.
		canelMk();
		for (Marker mk : markerList) {
			mk.hideInfoWindow();
		}
	}

	private void addMarkersToMap() {

		// Rebuilt on each call, so after a hide-and-show toggle in menuClick the arrays match the
		// new markers, all from the same dataList.
		latLngs = new LatLng[dataList.size()];

		bitMark = BitmapDescriptorFactory.fromResource(R.drawable.video_point);
		for (int i = 0; i < dataList.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(dataList.get(i).get("northPoint")),
					Double.parseDouble(dataList.get(i).get("eastPoint")));
			Marker marker = aMap
					.addMarker(new MarkerOptions().position(latLng).title(i + "").icon(bitMark));
			markerList.add(marker);
			latLngs[i] = latLng;
		}

	}

	private void cancelMarkersFromMap() {

		for (Marker mk : markerList) {
			mk.remove();
		}
		// Emptying the list is what menuClick checks to tell that camera markers are hidden.
		markerList.clear();

	}

	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
		private View mWindow = null;
		TextView textAddress;
		String addressName;
		{
			// One window view is inflated per adapter and reused for every camera marker, so each
			// render overwrites the last one's text and tag.
			mWindow = getLayoutInflater().inflate(R.layout.realway_menu2_map_item1, null);
		}

		public View getInfoWindow(Marker marker) {
			// Only camera markers get this custom view; any other marker gets null from both
			// methods here.
			if (!markerList.contains(marker)) {
				return null;
			}
			render(marker, mWindow);
			return mWindow;
		}

		public View getInfoContents(Marker marker) {
			return null;
		}

		private void render(Marker marker, View view) {
			String title = marker.getTitle();
			TextView textName = ((TextView) view.findViewById(R.id.txt1));
			textAddress = ((TextView) view.findViewById(R.id.txt2));
			// Saved so the asynchronous reverse-geocode result can fill this view's address later.
			addr = textAddress;
			textName.setText(dataList.get(Integer.parseInt(title)).get("videroadName"));
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					latLngs[Integer.parseInt(title)].latitude,
					latLngs[Integer.parseInt(title)].longitude), 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			// The tag holds the row index so the click handler can find the camera row without the
			// marker.
			view.setTag(title);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int positon = Integer.parseInt(v.getTag().toString());
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", dataList.get(positon));
					// 实时视频
					Utils.startActivity(context, bundle, RealWay_menu2_video.class);
				}
			});

		}

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the map's own marker click handling in place, which is what shows
		// the info window.
		return false;
	}

	// 获得视频列表
	private void getList() {
		dataList = new ArrayList<HashMap<String, String>>();
		TrafficVideoDS ds = new TrafficVideoDS(context);
		Cursor cursor;
		cursor = ds.queryVideo();
		// Rows are read from the first to after the last; an empty cursor leaves dataList empty,
		// so no camera markers are placed.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("northPoint", cursor.getString(cursor.getColumnIndex("northPoint")));
				map.put("eastPoint", cursor.getString(cursor.getColumnIndex("eastPoint")));
				map.put("districtId", cursor.getString(cursor.getColumnIndex("districtId")));
				map.put("hdvideoUrl", cursor.getString(cursor.getColumnIndex("hdvideoUrl")));
				map.put("videroadName", cursor.getString(cursor.getColumnIndex("videroadName")));
				map.put("iphonevideoUrl", cursor.getString(cursor.getColumnIndex("iphonevideoUrl")));
				dataList.add(map);
				cursor.moveToNext();
			}
		}
		// The cursor is handed back to the data source to close.
		ds.close(cursor);
	}
	
	public void menuClick(View v) {

		switch (v.getId()) {
		case R.id.imgJian:
			// Each case logs the button tap with the member number first; any exception there is
			// only printed, so the action still runs.
			try {
				new WebCallBackUtil(context, "路况好行_简图", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Utils.startActivity(context, RealWayJianTu.class);
			break;

		case R.id.imgMyLine:
			try {
				new WebCallBackUtil(context, "路况好行_路线", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("choise", realWayChoise);
			Utils.startActivity(context, bundle, RealWayMainActivity.class);
			break;

		case R.id.imgCallback:
			try {
				new WebCallBackUtil(context, "路况好行_路况回报", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Utils.startActivity(context, RealWay_menu4.class);
			break;

		case R.id.imgVideo:
			try {
				new WebCallBackUtil(context, "路况好行_视频", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Whether camera markers are showing is told by markerList being empty, not by
			// isVideo; showing them again rebuilds them from dataList.
			if (markerList.size() == 0) {
				addMarkersToMap();
				isVideo = true;
				((ImageView) v).setImageResource(R.drawable.img_bus_video_on);
			} else {
				cancelMarkersFromMap();
				isVideo = false;
				((ImageView) v).setImageResource(R.drawable.img_bus_video_off);
			}
			break;

		case R.id.imgWay:
			try {
				new WebCallBackUtil(context, "路况好行_路况", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reads the map's current traffic state, so the icon follows the real layer even after
			// the initial enable in setUpMap.
			if (aMap.isTrafficEnabled()) {
				aMap.setTrafficEnabled(false);
				((ImageView) v).setImageResource(R.drawable.img_bus_way_off);
			} else {
				aMap.setTrafficEnabled(true);
				((ImageView) v).setImageResource(R.drawable.img_bus_way_on);
			}
			break;
		default:
			break;
		}
	}

	private void initRealway() {
		SharedPreferences mPreferences = getSharedPreferences("ZHHX",
				MODE_PRIVATE);
		// -1 is the default when the key has never been written, meaning this is the first run.
		int hasFirst = mPreferences.getInt("hasFirst", -1);
		MyRoadDs ds = new MyRoadDs(context);
		//模拟创建默认的路线
		if (hasFirst == -1) {
			Cursor cursor = ds.queryMyRoad();
			// Adds the default route only if the table is empty, so an existing route is never
			// duplicated.
			if (cursor.getCount() == 0) {
				ds.insertMyRoad("我的路线", "香洲区吉大街道办海大社区", "22.250479", "113.575901",
						"珠海市香洲区全球通大厦", "22.236586", "113.583886", "2");
			}
			cursor.close();
			SharedPreferences.Editor mEditor = mPreferences.edit();
			// The flag is set even when no insert happened, so this whole block runs at most once
			// per install.
			mEditor.putInt("hasFirst", 1);
			mEditor.commit();
		}
		ds.close();
	}
	
	
	@Override
	protected void onResume() {
		// Icons are created here, before any long press can finish, because GetRoad.onPostExecute
		// needs mkB.
		mkB = BitmapDescriptorFactory.fromResource(R.drawable.port_icon_line);
		mkP = BitmapDescriptorFactory.fromResource(R.drawable.user_point);
		super.onResume();

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		super.onLocationChanged(aLocation);

	}

	public static void setListViewHeight1(ListView lv) {
		RoadAdapter listAdapter = (RoadAdapter) lv.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int totalLen = listAdapter.getCount();
		for (int i = 0; i < totalLen; i++) {
			View listItem = listAdapter.getView(i, null, lv);
			listItem.measure(0, 0);
			// Only the first three rows add height, but every gap adds a divider. For five
			// 40-pixel rows with 1-pixel dividers: 3*40 + 4*1 = 124.
			if (i < 3)
				totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		lv.setLayoutParams(params);
	}

	@Override
	protected void onPause() {
		// Cancelling here stops the lookup's onPostExecute from touching views while the screen is
		// paused, and hides the spinner it showed.
		if (getRoad != null) {
			getRoad.cancel(true);
			getRoad = null;
			layoutLoading.setVisibility(View.GONE);
		}
		super.onPause();
	}

	private class RoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return roadList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than a row; callers here index roadList directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Wrapper wrapper;
			// New rows are inflated once and hold their TextView in a Wrapper tag; recycled rows
			// reuse it and skip findViewById.
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.road_marker_item, parent, false);
				wrapper = new Wrapper();
				wrapper.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (Wrapper) convertView.getTag();
			}
			wrapper.textView.setText(roadList.get(position).get("Title"));
			return convertView;
		}

	}

	private class Wrapper {
		TextView textView;
	}

	@Override
	protected void onDestroy() {
		// Removes the camera markers from the map and empties markerList.
		cancelMarkersFromMap();
		if (markerList.size() > 0) {
			for (Marker mk : markerList) {
				mk.destroy();
			}
		}
		// Releases the long-press marker if a lookup ever added one.
		if (mk != null) {
			mk.destroy();
		}
		super.onDestroy();
	}

	/**
	 * getRoad is cleared only here, in onPause and on a new long press, so it stays set after a
	 * lookup finishes. While it is still running, a key press only drops the task and hides the spinner. The
	 * key is not passed to super, so it does not leave the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consum;
		if (getRoad != null && getRoad.getStatus() != AsyncTask.Status.FINISHED) {
			getRoad.cancel(true);
			getRoad = null;
			layoutLoading.setVisibility(View.GONE);
			consum = false;
		} else {
			consum = super.onKeyDown(keyCode, event);
		}
		return consum;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// Only rCode CODE_AMAP_SUCCESS with a non-null formatted address updates the window. Any other result
		// leaves the previous text.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				String addressName = result.getRegeocodeAddress().getFormatAddress();
				addr.setText(addressName);

			}
		}

	}

}
