/*
 * Creates or edits one saved route: a name, a start and an end address each with a point, and a
 * travel-mode code. With a "dataMap" extra it fills the fields from that map. Without one it names
 * the route from the "index" extra, and on the first location fix it sets the start point and
 * reverse-geocodes it into the start field. Start and end can be typed, picked on a map screen and
 * returned through onActivityResult, or swapped. saveClick validates and then inserts or updates
 * through MyRoadDs, and deleteClick removes the edited route.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.Bus.select.LinePointMap;
import com.tordalix.ZHHX.Bus.select.StationAutoCompleteTextView;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.Utils;

import java.util.HashMap;

/**
 * 添加或编辑我的路线
 */
public class RealWayAddMyRoadActivity extends M1Activity implements AMapLocationListener,
GeocodeSearch.OnGeocodeSearchListener {

	static final int TIME_DIALOG_ID = 0;

	EditText txt1;

	StationAutoCompleteTextView txt2;
	StationAutoCompleteTextView txtQidian;

	ImageView rb1, rb2;

	/**
	 * Travel-mode code saved with the route: "1" or "2" shows rb1 or rb2 as selected, and "3"
	 * shows both unselected; a new route starts at "1".
	 */
	String Models = "1";

	RelativeLayout mainLayout;

	boolean isMain = false;

	String timeClickType = "1";

	// 要编辑的路线数据，为空时新建路线
	HashMap<String, String> dataMap;

	/**
	 * Drops everything up to and including the first "省" from the address in msg.obj before
	 * showing it as the start. Without "省", indexOf gives -1, so the substring starts at 0 and the
	 * text is kept whole.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strs = (String) msg.obj;
			if (strs != null) {
				// 去掉省份及之前的部分
				strs = strs.substring(strs.indexOf("省") + 1, strs.length());
				// The field's watcher is removed while its text is set in code and added back
				// afterwards, the same pattern used for every setText on these fields.
				txtQidian.removeWathcer();
				txtQidian.setText(strs);
				txtQidian.addWatcher();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_add_myroad);
		isMain = getIntent().getBooleanExtra("isMain", false);
		// Used only for the default name of a new route: index 3 gives "路线3", and a missing extra
		// gives "路线1".
		int num = getIntent().getIntExtra("index", 1);
		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("我的路线");
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
		txt1 = (EditText) findViewById(R.id.txt1);
		txt2 = (StationAutoCompleteTextView) findViewById(R.id.txt2);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		txtQidian = (StationAutoCompleteTextView) findViewById(R.id.txtQidian);
		txtQidian.setFatherRelativeLayouyt(mainLayout);
		txt2.setFatherRelativeLayouyt(mainLayout);
		rb1 = (ImageView) findViewById(R.id.rb1);
		rb2 = (ImageView) findViewById(R.id.rb2);

		// A null "dataMap" (or no extras, as from addMyRoadClick) means a new route.
		dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("dataMap");
		// Location updates start for edits too, but onLocationChanged ignores fixes whenever
		// dataMap is set.
		activate();
		if (dataMap != null) {
			// An edit map with a blank or missing "Name" loads nothing, yet dataMap stays set. The
			// fields keep their layout defaults, and no location fix fills the start.
			if (dataMap.get("Name") == null || dataMap.get("Name").trim().equals("")) {

			} else {
				txt1.setText(dataMap.get("Name"));
				txtQidian.removeWathcer();
				txt2.removeWathcer();
				txtQidian.setText(dataMap.get("FromAddressName"));
				txt2.setText(dataMap.get("ToAddressName"));
				txt2.addWatcher();
				txtQidian.addWatcher();

				// A missing "Models" becomes "", which matches no branch below. The buttons keep
				// their layout images, and "" is what saveClick stores unless a mode button is
				// tapped.
				Models = dataMap.get("Models") == null ? "" : dataMap.get("Models");

				if (Models.trim().equals("1")) {
					rb1.setImageResource(R.drawable.realway_btn_bus_down);
					rb2.setImageResource(R.drawable.realway_btn_bus_bycar_up);
				} else if (Models.trim().equals("2")) {
					rb1.setImageResource(R.drawable.realway_btn_bus_up);
					rb2.setImageResource(R.drawable.realway_btn_bus_bycar_down);
				} else if (Models.trim().equals("3")) {
					rb1.setImageResource(R.drawable.realway_btn_bus_up);
					rb2.setImageResource(R.drawable.realway_btn_bus_bycar_up);
				}

				// Edit maps must hold numeric FromLat, FromLng, ToLat and ToLng strings, because
				// parseDouble throws on null or non-numeric text.
				txtQidian.setPoint(new LatLonPoint(Double.parseDouble(dataMap.get("FromLat")),
						Double.parseDouble(dataMap.get("FromLng"))));
				txt2.setPoint(new LatLonPoint(Double.parseDouble(dataMap.get("ToLat")), Double.parseDouble(dataMap
						.get("ToLng"))));
			}
		} else {
			txt1.setText("路线" + num);
		}
	}

	// 公交类型
	public void changCheckClick(View v) {
		if (v.getId() == R.id.rb1) {
			Models = "1";
			rb1.setImageResource(R.drawable.realway_btn_bus_down);
			rb2.setImageResource(R.drawable.realway_btn_bus_bycar_up);
		} else if (v.getId() == R.id.rb2) {
			Models = "2";
			rb1.setImageResource(R.drawable.realway_btn_bus_up);
			rb2.setImageResource(R.drawable.realway_btn_bus_bycar_down);
		} else if (v.getId() == R.id.rb3) {
			Models = "3";
			rb1.setImageResource(R.drawable.realway_btn_bus_up);
			rb2.setImageResource(R.drawable.realway_btn_bus_bycar_up);
		}

	}

	/**
	 * 保存路线
	 * 
	 * @param v
	 */
	public void saveClick(View v) {
		String txt1Str = txt1.getText().toString();
		String fromAddressName = txtQidian.getText().toString();
		String toAddressName = txt2.getText().toString();
		// Checks run in order and only the first failure is shown: name, start text, end text,
		// then the start point and the end point.
		if (txt1Str.trim().equals("")) {
			Toast.makeText(context, "路线名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (fromAddressName.trim().equals("")) {
			Toast.makeText(context, "起点不能为空", Toast.LENGTH_SHORT).show();
		} else if (toAddressName.trim().equals("")) {
			Toast.makeText(context, "目的地不能为空", Toast.LENGTH_SHORT).show();
		} else if (txtQidian.getPoint() == null) {
			Toast.makeText(context, "没有指定起点位置", Toast.LENGTH_SHORT).show();
		} else if (txt2.getPoint() == null) {
			Toast.makeText(context, "没有指定终点位置", Toast.LENGTH_SHORT).show();
		} else {

			MyRoadDs db = new MyRoadDs(context);
			Cursor c = db.queryMyRoad();
			System.out.println(c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					try {
						if (dataMap != null) {
							if (c.getString(c.getColumnIndex("_ID")).trim().equals(dataMap.get("_ID"))) {
								// 修改当前地址
							} else {
								String startTimes = c.getString(c.getColumnIndex("StartTimes"));
								String endTimes = c.getString(c.getColumnIndex("EndTimes"));
							}
						} else {
							String startTimes = c.getString(c.getColumnIndex("StartTimes"));
							String endTimes = c.getString(c.getColumnIndex("EndTimes"));
						}

					} catch (Exception e) {

					}

					c.moveToNext();
				}
			}

			// A new route, or an edit map without a usable _ID, is inserted; otherwise the row
			// with that _ID is updated. Coordinates are stored as decimal strings, latitude before
			// longitude for each end.
			if (dataMap == null || dataMap.get("_ID") == null || dataMap.get("_ID").trim().equals("")) {
				db.insertMyRoad(txt1Str, fromAddressName, "" + txtQidian.getPoint().getLatitude(), ""
						+ txtQidian.getPoint().getLongitude(), toAddressName, "" + txt2.getPoint().getLatitude(),
						"" + txt2.getPoint().getLongitude(), Models);
			} else {
				db.updateMyRoad(dataMap.get("_ID"), txt1Str, fromAddressName,
						"" + txtQidian.getPoint().getLatitude(), "" + txtQidian.getPoint().getLongitude(),
						toAddressName, "" + txt2.getPoint().getLatitude(), "" + txt2.getPoint().getLongitude(), Models);
			}
			c.close();
			db.close();
			Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
			// When the screen was opened with isMain set, the main route screen is started before
			// this one is popped.
			if (isMain) {
				Utils.startActivity(context, RealWayMainActivity.class);
			}
			ScreenManager.getScreenManager().popActivity();
		}

	}

	/**
	 * 删除当前路线
	 * 
	 * @param v
	 */

	public void deleteClick(View v) {

		MyRoadDs db = new MyRoadDs(context);
		// Only an edit with a non-blank _ID deletes a row; the success toast and closing happen in
		// every case.
		if (dataMap != null && dataMap.get("_ID") != null && !dataMap.get("_ID").trim().equals("")) {
			db.deleteMyRoad(dataMap.get("_ID"));
		}
		db.close();
		Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
		ScreenManager.getScreenManager().popActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

	}

	@Override
	protected void onDestroy() {
		deactivate();
		super.onDestroy();
	}

	/**
	 * 在地图上选择起点或终点
	 * 
	 * @param v
	 */
	public void mapClick(View v) {

		switch (v.getId()) {
		case R.id.btn_map1:
			// 起点 定位起点
			Utils.startResultActivity(context, null, LinePointMap.class, 1);
			break;
		case R.id.btn_map2:
			Utils.startResultActivity(context, null, LinePointMap.class, 2);
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. Its "addr", "lat" and "lng" extras fill the field chosen
		// by the request code, and a missing coordinate becomes 0.
		if (resultCode == 1) {
			switch (requestCode) {
			case 1:
				txtQidian.removeWathcer();
				txtQidian.setText(data.getStringExtra("addr"));
				txtQidian.setPoint(new LatLonPoint(data.getDoubleExtra("lat", 0d), data.getDoubleExtra("lng", 0d)));
				txtQidian.addWatcher();
				break;
			case 2:
				txt2.removeWathcer();
				txt2.setText(data.getStringExtra("addr"));
				txt2.setPoint(new LatLonPoint(data.getDoubleExtra("lat", 0d), data.getDoubleExtra("lng", 0d)));
				txt2.addWatcher();
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 切换经纬度起点终点
	 * 
	 * @param v
	 */
	public void diaozhuanClick(View v) {
		txtQidian.removeWathcer();
		txt2.removeWathcer();

		// Both points are read before any field changes, so neither is lost in the swap. The texts
		// are trimmed as they are exchanged, and a null point moves like any other.
		LatLonPoint point1 = txtQidian.getPoint();
		LatLonPoint point2 = txt2.getPoint();

		String addr = txtQidian.getText().toString().trim();

		txtQidian.setText(txt2.getText().toString().trim());
		txt2.setText(addr);
		txtQidian.setPoint(point2);
		txt2.setPoint(point1);

		txtQidian.addWatcher();
		txt2.addWatcher();

	}

	public void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	protected LocationManagerProxy mAMapLocationManager;

	InputMethodManager imm;
	private GeocodeSearch geocoderSearch;// 逆地址编码

	@Override
	public boolean back(View v) {
		// The soft keyboard is hidden before leaving the screen.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return super.back(v);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	boolean isFirst = true;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Acts only on the first fix and only for a new route. Clearing isFirst stops later fixes,
		// which arrive every 2 seconds, from overwriting the start.
		if (location != null && dataMap==null && isFirst) {
			txtQidian.removeWathcer();
			txtQidian.setPoint(new LatLonPoint(location.getLatitude(), location.getLongitude()));
			txtQidian.addWatcher();
			// The start point is set at once, while the start text arrives later through
			// onRegeocodeSearched, which searches a 200-metre radius around the fix.
			RegeocodeQuery query = new RegeocodeQuery(txtQidian.getPoint(), 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			isFirst = false;
		}
	}

	/**
	 * 激活定位
	 */
	public void activate() {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Asks the "lbs" provider for updates at most every 2000 ms with no minimum distance,
		// delivered to onLocationChanged(AMapLocation).
		mAMapLocationManager.requestLocationUpdates("lbs", 2000, 0, this);
	}

	public void deactivate() {
		// This screen always stops its own updates. The manager is kept while the reminder service
		// runs. Only otherwise is it released and cleared.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			if (!sysApplication.isRemindServiceIsRun()) {
				mAMapLocationManager.destory();
				mAMapLocationManager = null;
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Only a successful result with a formatted address changes the start text. Otherwise
			// the field and its point stay as they are, and no retry follows because isFirst is
			// already false.
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				
				txtQidian.removeWathcer();
				// The full formatted address is shown here, whereas handler2 strips the part up to
				// the province.
				txtQidian.setText(addressName);
				txtQidian.addWatcher();
			}
			
		}

	}

}
