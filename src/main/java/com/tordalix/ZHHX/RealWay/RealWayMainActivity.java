/*
 * Shows the user's saved routes from a local database in a list beside an AMap map, and plans and
 * draws a route when a row is tapped. onCreate sets up the map and the RouteSearch listener and
 * loads the list, and each onResume reloads the list and reapplies the map settings, so routes
 * saved in the add-route screen appear on return. A row tap reads that row's stored coordinates
 * and Models code, sets the mode field and calls searchRouteResult. searchRouteResult shows
 * progress dialog 98 and starts an asynchronous bus, drive or walk query. The matching callback
 * removes the dialog, keeps the first path in route and routeResult, and replaces routeOverlay
 * with a new overlay.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.RouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.utils.AMapUtil;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own route-search listener, marker-click listener and info window adapter; aMap,
 * mapView, context and the location manager are not declared here, so they come from M2Activity.
 */
public class RealWayMainActivity extends M2Activity implements RouteSearch.OnRouteSearchListener,AMap.OnMarkerClickListener,AMap.InfoWindowAdapter {
	List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	ImageView userCenter = null;
	int count=60;
	String showType="1";
	public double geoLat = 0;
	public double geoLng = 0;
	/**
	 * Starting selection handed to each new list adapter; -1 is not a valid list position.
	 */
	int choise = -1;
	/**
	 * Number of saved routes from the last query; with no rows it keeps its previous value, which
	 * is 0 on a new activity.
	 */
	private int num = 0;
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	boolean isFirst = true;
	ImageView mapImg,imgView;
	TextView text_title;
	/**
	 * Strategy constant passed into each query; a row tap overwrites it according to that row's
	 * Models code.
	 */
	private int mode = RouteSearch.DrivingDefault;// 驾车默认模式
	LatLonPoint myLatLonPoint;
	ListView listView;
	MyRoadListAdapter myRoadListAdapter;
	private RouteSearch routeSearch;// 规划线路
	private Path route;// 路线
	private RouteOverlay routeOverlay;
	/**
	 * Travel-type code that searchRouteResult reads to choose the query kind; only the click
	 * listener built in loadMyRoad1 assigns this field.
	 */
	String Models="";
	private RouteResult routeResult;// 路线计算结果类
	/**
	 * Markers collected by onMarkerClick; each click appends, so one marker can appear more than
	 * once.
	 */
	List<Marker> markerList = new ArrayList<Marker>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_main);
		choise = -1;
		initMap = true;
		islocation = false;
		ImageView imgTitle = (ImageView) findViewById(R.id.btn_title_favorite);
		imgTitle.setImageResource(R.drawable.img_bus_add);
		imgTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the next route number to the add screen; with three saved routes the add
				// screen receives 4.
				bundle.putInt("index", num + 1);
				Utils.startActivity(context, bundle, RealWayAddMyRoadActivity.class);
				
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		// Runs before init() so that getMap() is called on a view that has already received its
		// lifecycle state.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		text_title=(TextView) findViewById(R.id.text_title);//TextView的控件初始化
		loadMyRoad();
		listView=(ListView) findViewById(R.id.listView);
	}
	@Override
	protected void onResume() {
		// Both loaders bind the same listView1, so this call replaces the adapter and click
		// listener that loadMyRoad set in onCreate; after the first resume the loadMyRoad1
		// listener is the one in effect.
		loadMyRoad1();
		
		// setUpMap runs only when AMapUtil.checkReady returns true, and runs again on every
		// resume.
		if (AMapUtil.checkReady(this, aMap)) {
			setUpMap();
		}
		super.onResume();
	}
	
	/**
	 * Copies every saved route row into dataList as string maps, then binds a fresh adapter and a
	 * click listener that plans the tapped route without adding a marker or moving the camera
	 * itself.
	 */
	public void loadMyRoad1() {
		dataList.clear();
		text_title.setText("我的路线");
		MyRoadDs ds = new MyRoadDs(context);
		Cursor cursor = ds.queryMyRoad();
		if (cursor.getCount() > 0) {
			// num is set only when rows exist, before iterating.
			num = cursor.getCount();
			cursor.moveToFirst();// 让游标指向第一个行并返回true如果有结果不是空
			while (!cursor.isAfterLast()) {
				HashMap<String, String> tempMap = new HashMap<String, String>();
				tempMap.put("_ID", cursor.getString(cursor.getColumnIndex("_ID")));
				tempMap.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
				tempMap.put("FromAddressName",cursor.getString(cursor.getColumnIndex("FromAddressName")));
				tempMap.put("FromLat", cursor.getString(cursor.getColumnIndex("FromLat")));
				tempMap.put("FromLng", cursor.getString(cursor.getColumnIndex("FromLng")));
				tempMap.put("ToAddressName",cursor.getString(cursor.getColumnIndex("ToAddressName")));
				tempMap.put("ToLat", cursor.getString(cursor.getColumnIndex("ToLat")));
				tempMap.put("ToLng", cursor.getString(cursor.getColumnIndex("ToLng")));
				tempMap.put("Models", cursor.getString(cursor.getColumnIndex("Models")));
				cursor.moveToNext();
				// Adding after moveToNext is fine because tempMap was already filled from the
				// current row.
				dataList.add(tempMap);
			}
		}
		// The cursor can be closed here because dataList holds copied strings, not cursor
		// references.
		cursor.close();// 穿件方法后记得关闭Cursor
		ds.close();// 关闭数据库
		listView = (ListView) findViewById(R.id.listView1);
		myRoadListAdapter = new MyRoadListAdapter(context, dataList);
		myRoadListAdapter.setCurrentIndex(choise);
		listView.setAdapter(myRoadListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only a tap on a row other than the highlighted one re-plans, so tapping the
				// selected row again starts no new search.
				if (myRoadListAdapter.getCurrentIndex() != position) {
					myRoadListAdapter.setCurrentIndex(position);
					myRoadListAdapter.notifyDataSetChanged();
					String ToLat = dataList.get(position).get("ToLat");
					String ToLng = dataList.get(position).get("ToLng");
					Models = dataList.get(position).get("Models");
					// Example: a stored Models of " 2 " trims to "2", selecting DrivingDefault
					// here and a DriveRouteQuery in searchRouteResult; any other code leaves mode
					// unchanged.
					if(Models.trim().equals("1")){
						mode = RouteSearch.BusDefault;
					}
					if(Models.trim().equals("2")){
						mode = RouteSearch.DrivingDefault;
					}
					if(Models.trim().equals("3")){
						mode= RouteSearch.WalkDefault;
					}
					// Stored coordinates must parse as doubles; a null or non-numeric value makes
					// parseDouble throw inside the click handler.
					LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(ToLat),Double.parseDouble(ToLng));
					LatLng latng = new LatLng(Double.parseDouble(ToLat), Double.parseDouble(ToLng));
					String FromLat = dataList.get(position).get("FromLat");
					String FromLng = dataList.get(position).get("FromLng");
					LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(FromLat),Double.parseDouble(FromLng));
					searchRouteResult(startPoint, endPoint);
				
				}
			}
		});
		  
	}
	/**
	 * Same row loading as loadMyRoad1 but with a different title, and its click listener also
	 * drops an end marker at the destination and centers the camera there before searching.
	 */
	public void loadMyRoad() {
	
		dataList.clear();
		text_title.setText("我的路况");
		MyRoadDs ds = new MyRoadDs(context);
		Cursor cursor = ds.queryMyRoad();
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			 num=cursor.getCount();
			while(!cursor.isAfterLast()){
				HashMap<String,String> tempMap = new HashMap<String,String>();
		    	tempMap.put("_ID", cursor.getString(cursor.getColumnIndex("_ID")));
		    	tempMap.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
		    	tempMap.put("FromAddressName", cursor.getString(cursor.getColumnIndex("FromAddressName")));
		    	tempMap.put("FromLat", cursor.getString(cursor.getColumnIndex("FromLat")));
		    	tempMap.put("FromLng", cursor.getString(cursor.getColumnIndex("FromLng")));
		    	tempMap.put("ToAddressName", cursor.getString(cursor.getColumnIndex("ToAddressName")));
		    	tempMap.put("ToLat", cursor.getString(cursor.getColumnIndex("ToLat")));
		    	tempMap.put("ToLng", cursor.getString(cursor.getColumnIndex("ToLng")));
		    	tempMap.put("Models", cursor.getString(cursor.getColumnIndex("Models")));
		    	cursor.moveToNext();
		    	dataList.add(tempMap);
			}
		}
		cursor.close();
		ds.close();
		listView=(ListView) findViewById(R.id.listView1);
		myRoadListAdapter = new MyRoadListAdapter(context, dataList);
		myRoadListAdapter.setCurrentIndex(choise);
		listView.setAdapter(myRoadListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike loadMyRoad1, there is no check for an unchanged position, so every tap
				// re-plans.
				myRoadListAdapter.setCurrentIndex(position);
				myRoadListAdapter.notifyDataSetChanged();
				String ToLat = dataList.get(position).get("ToLat");
				String ToLng = dataList.get(position).get("ToLng");
				String Models = dataList.get(position).get("Models");
				if(Models.trim().equals("1")){
					mode = RouteSearch.BusDefault;
				}
				if(Models.trim().equals("2")){
					mode = RouteSearch.DrivingDefault;
				}
				if(Models.trim().equals("3")){
					mode= RouteSearch.WalkDefault;
				}
				LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(ToLat),Double.parseDouble(ToLng));
			    LatLng latng = new LatLng(Double.parseDouble(ToLat), Double.parseDouble(ToLng));
			    // Title " " is not "0", so onMarkerClick will store this marker when it is tapped.
			    aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).position(latng).title(" "));
			    // Zoom 14 on the destination shows it right away; bus and drive results later call
			    // zoomToSpan to fit the whole route.
			    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latng, 14));

				String FromLat = dataList.get(position).get("FromLat");
				String FromLng = dataList.get(position).get("FromLng");
				LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(FromLat),Double.parseDouble(FromLng));
				searchRouteResult(startPoint, endPoint);
				
			}
		});
	  
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 97:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getString(R.string.log_Gps));
			((ProgressDialog) dialog).setIndeterminate(true);// 设置进度条是否不明确
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
					}
					// Returning true consumes every key; the back key still cancels the dialog
					// even though setCancelable(false) was set.
					return true;
				}
			});
			break;
		case 98:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getString(R.string.log_progress));
			((ProgressDialog) dialog).setIndeterminate(true);// 设置进度条是否不明确
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
					}
					return true;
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
	 * Opens the add-route screen without the index bundle that the title button passes.
	 */
	public void addMyRoadClick(View view) {

		Utils.startActivity(context, RealWayAddMyRoadActivity.class);
	}
	private void init() {
		// Keeps an existing aMap rather than fetching the map again.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		routeSearch = new RouteSearch(this);// 规划线路监听
		// Registering this activity makes the three on*RouteSearched callbacks receive every query
		// result.
		routeSearch.setRouteSearchListener(this);
		
	}
	private void setUpMap() {
		// The map uses this activity as its LocationSource, so location updates reach
		// onLocationChanged; rotation and tilt are locked and the traffic layer is turned on.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		UiSettings mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setTiltGesturesEnabled(false);
		aMap.setTrafficEnabled(true);
	}
	 
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		super.onStatusChanged(provider, status, extras);
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location leaves the last stored coordinates in place; the update is still passed
		// to the superclass.
		if (location != null) {
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			myLatLonPoint = new LatLonPoint(geoLat, geoLng);
		}
		super.onLocationChanged(location);
	}
	
	/**
	 * The query kind follows the Models field while the strategy comes from mode; the result
	 * arrives later in one of the three callbacks.
	 */
	public void searchRouteResult(LatLonPoint startPoint,
			LatLonPoint endPoint) {
		RouteSearch.FromAndTo fromAndTo = null;
		// Dialog 98 stays up until a callback calls removeDialog(98).
		showDialog(98);
			fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if(Models.trim().equals("1")){
			// Bus planning needs a city name, fixed here in the code; the last argument is passed
			// as 0.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, "珠海", 0);// 公交路线规划查询条件
			routeSearch.calculateBusRouteAsyn(query);
		}else if(Models.trim().equals("2")){
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第三个参数时途经点，第四个参数是避让区域，第五个参数是避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步查询驾车路径规划
		}else if(Models.trim().equals("3")){
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
			routeSearch.calculateWalkRouteAsyn(query);
		}
		

	}
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves AMap to draw its default info window.
		return null;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		 // The dialog is removed before checking rCode, so it closes on failure too. Only rCode CODE_AMAP_SUCCESS
		 // with at least one path draws anything, and only the first path is used.
		 removeDialog(98);// 点开图标之前，需要先把原来的有关加载条关闭才行
		 if (rCode == AMapException.CODE_AMAP_SUCCESS) {
		            if (result != null && result.getPaths() != null
		                    && result.getPaths().size() > 0) {
		            	 BusPath busPath=result.getPaths().get(0);
		                route = busPath;
		                routeResult = result;
		                // The previous overlay is taken off the map before the reference is
		                // replaced, so only one planned route is drawn at a time.
		                if (routeOverlay != null) {
		    				routeOverlay.removeFromMap();
		    			}
		                routeOverlay = new BusRouteOverlay(this, aMap, busPath,result.getStartPos(),result.getTargetPos());
						routeOverlay.removeFromMap();
						((BusRouteOverlay) routeOverlay).addToMap();
						// Moves the camera so the whole route fits on screen.
						routeOverlay.zoomToSpan();
		            } 
		        }
		
	}
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// The dialog closes whatever rCode is, as in the bus callback.
		removeDialog(98);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {

				// Only the first of the returned paths is drawn.
				routeResult = result;
				DrivePath drivePath = result.getPaths().get(0);// 规划路线
				route = drivePath;
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				routeOverlay = new DrivingRouteOverlay(this, aMap, drivePath,result.getStartPos(),result.getTargetPos());
				routeOverlay.removeFromMap();
				((DrivingRouteOverlay) routeOverlay).addToMap();
				routeOverlay.zoomToSpan();
			} 

		}
		
	}
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Like the other callbacks, this closes dialog 98 before checking the result.
		removeDialog(98);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				WalkPath walkPath = result.getPaths().get(0);
				route = walkPath;
				routeResult = result;
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				// Unlike the bus and drive callbacks, the walk result is drawn without zoomToSpan,
				// so the camera stays where it was.
				routeOverlay = new WalkRouteOverlay(this, aMap,walkPath,result.getStartPos(),result.getTargetPos());
				routeOverlay.removeFromMap();
				((WalkRouteOverlay) routeOverlay).addToMap();
		 } else {
             // The toast appears only when the search succeeded but returned no path; a failing
             // rCode shows nothing.
             ToastUtil.show(context, "未搜寻到规划线路");
         }
		}
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Any marker whose title is not "0", including the end markers titled " ", is recorded; a
		// marker with no title would throw here.
		if(!marker.getTitle().equals("0")){
			markerList.add(marker);
		}
		// Returning false leaves the click unconsumed, so the map's default marker-click behaviour
		// still runs.
		return false;
	}

}
