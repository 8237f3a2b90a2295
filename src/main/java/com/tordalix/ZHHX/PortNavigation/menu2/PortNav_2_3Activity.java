/*
 * Shows a map centred on one port from the port list, with a list below it of transport points of
 * one category near that port; each list row is mirrored by a map marker. The selected category
 * (btnChoise 0 to 4) picks the loader. Categories 0, 1 and 3 read local database tables and keep
 * the rows within distance metres of the port. Category 2 asks a web service for nearby stops on a
 * background task, and category 4 is a fixed list of three entries with no markers. Every load
 * begins by emptying dataList and markerList and then fills them together, so each station
 * marker's title is its dataList index plus one, while the port marker gets a negative title.
 * Marker, info-window and row clicks decode those titles or rows back into dataList and open a
 * detail screen chosen by the current category.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.ZHHX.PortNavigation.PortLineActivity;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortLongStationDB;
import com.tordalix.ZHHX.PortNavigation.db.PortTerminal;
import com.tordalix.ZHHX.PortNavigation.db.RailSiteDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortNav_2_3Activity extends M2Activity implements  
		AMap.OnMarkerClickListener, 
		AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener{
	
	/**
	 * Rows of the current category in list order. Station marker titles and list positions both
	 * index into it, so it must only change together with markerList.
	 */
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Markers for the rows in dataList only. The port marker is kept separately in portMarker, so
	 * clearAllMarker leaves it on the map.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Ports for the drop-down. Each map holds "name", "x" (used as latitude), "y" (used as
	 * longitude) and "Address". It is filled in onCreate before onStart reads it.
	 */
	private List<HashMap<String, String>> portList = new ArrayList<HashMap<String, String>>();

	private ListView listView;
	private MyListAdapter adapter;
	private BorderScrollView scrollView;
	private ImageView canLeft;
	private ImageView canRight;
	
	private Button btn1,btn2,btn3,btn4,btn5;
	private LinearLayout lin_spinner,linList;
	private ListView spinListView;
	private LinearLayout layoutContent;
	private TextView textSpiner;
	
	/**
	 * The background task loading category 2. It is cancelled through Utils.canelAsy when the port
	 * changes or the progress dialog is dismissed with back.
	 */
	private MyAsyc myAsyc;
	
	/**
	 * Index into portList of the current port. It comes from the intent extra "portChoise"
	 * (default 0) and changes when a drop-down row is picked.
	 */
	private Integer portChoise = 0;
	
	/**
	 * Search radius in metres. The database loaders use it as their filter limit, and the web
	 * request sends it as "meter". It starts at 5000 and the linear_line click sets it to 2000.
	 */
	int distance = 5000;
	/**
	 * Current category: 0 and 1 and 3 are database loaders, 2 is the web-service task, and 4 is
	 * the fixed list. menuClick skips reloading when the tapped button matches it.
	 */
	private Integer btnChoise = 0;
	private Marker portMarker;
	LinearLayout line1;
	
	/**
	 * Set to true by onMarkerClick and back to false by onMapClick.
	 */
	boolean btnMarker = false;
	
	/**
	 * Runs after onCreate, so portList and aMap already exist. It builds the marker icons, then
	 * redraws the port and the current category from scratch each time the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		bitport = BitmapDescriptorFactory.fromResource(R.drawable.port_point);
		bitRail = BitmapDescriptorFactory.fromResource(R.drawable.port_marker_real);
		bitMarkerTraffic = BitmapDescriptorFactory.fromResource(R.drawable.port_marker_station);
		bitMarkerter = BitmapDescriptorFactory.fromResource(R.drawable.port_marker_ter);
		bitBus = BitmapDescriptorFactory.fromResource(R.drawable.port_marker_bus);
		// Centres on the current port at zoom 15, using "x" as latitude and "y" as longitude.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(Double.parseDouble(portList.get(portChoise).get("x")),
						Double.parseDouble(portList.get(portChoise).get("y"))), 15));
		// aMap.clear removes every overlay, so the port marker is added again just below and the
		// category is reloaded after it.
		aMap.clear();
		// The title is -(portChoise)-1, so port 0 gets "-1" and port 2 gets "-3". It is always
		// negative, which is how the click handlers and the info window tell it apart from station
		// titles of 1 and above.
		portMarker = aMap.addMarker(new MarkerOptions()
		.position(new LatLng(Double.parseDouble(portList.get(portChoise).get("x")),Double.parseDouble(portList.get(portChoise).get("y")))) 
		.title((-portChoise-1)+"") 
		.icon(bitport)); 
		switch (btnChoise) {
		case 0:
			getLongTraffic();
			break;
		case 1:
			getRailSite();
			break;
		case 3:
			getTerminal();
			break;
		// Category 2 is loaded asynchronously, so any running task is cancelled before a new one
		// starts. The dialog is shown from the task's onPreExecute.
		case 2:
			clearAllMarker();
			dataList.clear();
			Utils.canelAsy(myAsyc);
			myAsyc = new MyAsyc();
			// On newer platforms the task goes to the application's limited executor; otherwise it
			// uses the default execute.
			if(sysApplication.isAndroid3()){
				myAsyc.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			}else{
				myAsyc.execute("");
			}
			break;
		// Category 4, the fixed ship list, is not rebuilt here.
		default:
			break;
		}
	}
	/**
	 * Icons created in onStart and reused for every marker of each kind: the port, then one icon
	 * per station category.
	 */
	private BitmapDescriptor bitport;
	private BitmapDescriptor bitRail;
	private BitmapDescriptor bitMarkerTraffic;
	private BitmapDescriptor bitMarkerter;
	private BitmapDescriptor bitBus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_3);
		
		// islocation and initMap are fields of the base activity; they are reset here before the
		// map is set up.
		islocation = false;
		initMap = false;
		portChoise = getIntent().getIntExtra("portChoise", 0);
		
		((TextView)findViewById(R.id.text_title)).setText("交通指南");
		((ImageView)findViewById(R.id.btn_title_favorite)).setImageResource(R.drawable.bus_icon_list);
		
		line1 = (LinearLayout)findViewById(R.id.line1);
		line1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 is View.VISIBLE, so tapping the visible panel hides it.
				if(line1.getVisibility() == 0){
					line1.setVisibility(View.GONE);
				}
			}
		});
		
		// The MapView must receive onCreate before getMap is called in init, or no map is
		// returned.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		init();
		
		// The list must be loaded before text_1 is set from portList.get(portChoise) and before
		// the spinner adapter is attached.
		getPortList();
		lin_spinner = (LinearLayout)findViewById(R.id.spinner_1);
		textSpiner = (TextView)findViewById(R.id.text_1);
		textSpiner.setText(portList.get(portChoise).get("name"));
		linList = (LinearLayout)findViewById(R.id.linear_spinner);
		spinListView = (ListView) findViewById(R.id.list_spinner);
		spinListView.setAdapter(spinnerAdapter);
		
		layoutContent = (LinearLayout)findViewById(R.id.layout_content);
		
		// Tapping the content area closes the port drop-down and restores the closed background.
		layoutContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lin_spinner.setBackgroundResource(R.drawable.port_spinner_bg1_u);
				linList.setVisibility(View.GONE);
			}
		});
		
		// Picking a port replaces the port marker, recentres at the current zoom and reloads the
		// current category around the new port.
		spinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The old marker is removed because the new one gets a different negative title
				// derived from the new position.
				if(portMarker!=null){
					portMarker.remove();
				}
				portChoise = position;
				lin_spinner.setBackgroundResource(R.drawable.port_spinner_bg1_u);
				textSpiner.setText(portList.get(position).get("name"));
				textSpiner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_down,0);
				
				linList.setVisibility(View.GONE);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(portList.get(position).get("x")),
								Double.parseDouble(portList.get(position).get("y"))), aMap.getCameraPosition().zoom));
				portMarker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(portList.get(position).get("x")),
						Double.parseDouble(portList.get(position).get("y")))) 
				.title((-position-1)+"") 
				.icon(bitport)); 
				// Cancels an in-flight bus-stop task so that its results, computed for the old
				// port, do not get added to the new list.
				Utils.canelAsy(myAsyc);
				reloadStations();
			}
		});
		
		btn1 = (Button)findViewById(R.id.btn_1);
		btn2 = (Button)findViewById(R.id.btn_2);
		btn3 = (Button)findViewById(R.id.btn_3);
		btn4 = (Button)findViewById(R.id.btn_4);
		btn5 = (Button)findViewById(R.id.btn_5);
		
		listView = (ListView) findViewById(R.id.listView);
		// Category 4 rows open the ship screen with the row's type and name. Other rows centre the
		// map on the row, highlight it by its "id", and open a detail screen that depends on the
		// category.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(btnChoise == 4){
					Bundle bundle = new Bundle();
					bundle.putString("type", dataList.get(position).get("type"));
					bundle.putString("name", dataList.get(position).get("name"));
					com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortShipActivity.class);
				}else{
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(dataList.get(position).get("x")),
									Double.parseDouble(dataList.get(position).get("y"))), aMap.getCameraPosition().zoom));
					// Highlighting compares against the row's "id", not its position. For database
					// rows this is the table id, and for bus stops it is the 1-based result
					// number.
					adapter.setCurrentIndex(Integer.parseInt(dataList.get(position).get("id")));
					adapter.notifyDataSetChanged();
					if(btnChoise == 0){//客运站
						Bundle bundle = new Bundle();
						bundle.putString("title", "客运站");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(position));
						bundle.putSerializable("startMap", (Serializable)portList.get(portChoise));
						com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else if(btnChoise == 3){//机场大巴
						Bundle bundle = new Bundle();
						bundle.putString("title", "机场快线");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(position));
						bundle.putSerializable("startMap", (Serializable)portList.get(portChoise));
						com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else if(btnChoise == 1){//城轨站
						Bundle bundle = new Bundle();
						bundle.putString("title", "城轨站");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(position));
						bundle.putSerializable("startMap", (Serializable)portList.get(portChoise));
						com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else{//公交站
						// Bus stops open PortLineActivity with only the row, without the port map
						// that the other categories pass as startMap.
						Bundle bundle = new Bundle();
						bundle.putSerializable("dataMap", (Serializable)dataList.get(position));
						com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortLineActivity.class);
					}
					
				}
			}
		});
		
		// The arrows show which way the horizontal button bar can still scroll. At the start only
		// the right arrow shows, at the end only the left one, and in between both do.
		scrollView = (BorderScrollView)findViewById(R.id.scrollView);
		canLeft = (ImageView)findViewById(R.id.canLeft);
		// Hidden at first because the bar starts scrolled to its left edge.
		canLeft.setVisibility(View.INVISIBLE);
		canRight = (ImageView)findViewById(R.id.canRight);
		scrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
			
			@Override
			public void onTop() {
				canLeft.setVisibility(View.INVISIBLE);
				canRight.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onBottom() {
				canLeft.setVisibility(View.VISIBLE);
				canRight.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onContent() {
				canLeft.setVisibility(View.VISIBLE);
				canRight.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Clears the station markers and list and loads the active category again.
	 */
	private void reloadStations() {
		// The database loaders clear again themselves. For category 2, the clear here is what
		// leaves dataList empty before the task appends its results.
		clearAllMarker();
		dataList.clear();
		if(btnChoise == 0){//客运站
			getLongTraffic();
		}else if(btnChoise == 1){//城轨站
			getRailSite();
		}else if(btnChoise == 2){//公交站
			myAsyc = new MyAsyc();
			if(sysApplication.isAndroid3()){
				myAsyc.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			}else{
				myAsyc.execute("");
			}
		}else if(btnChoise == 3){//机场大巴
			getTerminal();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private MySpinnerAdapter spinnerAdapter;
	
	/**
	 * Shares one list instance between portList and the spinner adapter, so both read the same
	 * rows.
	 */
	private void getPortList(){
		portList = com.tordalix.ZHHX.utils.Utils.getPortList(context);
		spinnerAdapter = new MySpinnerAdapter(context, portList, 0);
	}
	
	/**
	 * Reads every rail row and keeps the ones within distance metres of the current port, adding a
	 * marker for each kept row.
	 */
	private void getRailSite(){
		clearAllMarker();
		dataList.clear();
		RailSiteDB db = new RailSiteDB(context);
		Cursor cursor = db.selectPort();
		// An empty table leaves dataList empty and adds no markers.
		if(cursor != null && cursor.getCount() >0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("address", cursor.getString(cursor.getColumnIndex("address")));
				map.put("x", cursor.getString(cursor.getColumnIndex("addX")));
				map.put("y", cursor.getString(cursor.getColumnIndex("addY")));
				map.put("desc", cursor.getString(cursor.getColumnIndex("desc")));
				// Straight-line distance in metres between the port and the row; it must be
				// strictly below distance. With distance 5000, a row 3200 m away is kept and one
				// 6000 m away is skipped.
				if(AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portChoise).get("x")),
								Double.parseDouble(portList.get(portChoise).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y")))) < distance){
					dataList.add(map);
					LatLng point = new LatLng(Double.parseDouble(map.get("x")),
							Double.parseDouble(map.get("y")));
					// The title is the dataList size after the add, which is the row's index plus
					// one. The first kept row gets "1".
					Marker marker = aMap.addMarker(new MarkerOptions()
					.position(point)
					.icon(bitRail) 
					.title(dataList.size()+"")); 
					markerList.add(marker);
				}
				cursor.moveToNext();
			}
		}
		// A new adapter is attached only when rows were found; it also resets the highlighted row
		// to none.
		if(dataList.size() > 0){
			adapter = new MyListAdapter(context);
			listView.setAdapter(adapter);
		}
		cursor.close();
		db.close();
		// Dismisses the progress dialog that menuClick shows before calling this loader.
		removeDialog(0);
	}
	
	/**
	 * Works like getRailSite on the long-distance station table, with marker icon
	 * bitMarkerTraffic.
	 */
	private void getLongTraffic(){
		clearAllMarker();
		dataList.clear();
		PortLongStationDB db = new PortLongStationDB(context);
		Cursor cursor = db.selectStation();
		if(cursor != null && cursor.getCount() >0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("tel", cursor.getString(cursor.getColumnIndex("tel")));
				map.put("address", cursor.getString(cursor.getColumnIndex("address")));
				// This table's addY column is stored as "x", the latitude argument of LatLng, and
				// addX as "y"; the rail table uses the opposite pairing.
				map.put("x", cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y", cursor.getString(cursor.getColumnIndex("addX")));
				if(AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portChoise).get("x")),
								Double.parseDouble(portList.get(portChoise).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y")))) < distance){
					dataList.add(map);
					LatLng point = new LatLng(Double.parseDouble(map.get("x")),
							Double.parseDouble(map.get("y")));
					Marker marker = aMap.addMarker(new MarkerOptions()
					.position(point)
					.icon(bitMarkerTraffic) 
					.title(dataList.size()+"")); 
					markerList.add(marker);
				}
				cursor.moveToNext();
			}
		}
		if(dataList.size() > 0){
			adapter = new MyListAdapter(context);
			listView.setAdapter(adapter);
		}
		cursor.close();
		db.close();
		removeDialog(0);
	}
	
	/**
	 * Works like getLongTraffic on the terminal table. It also keeps "tel", the "stimes" column as
	 * "desc", and "ePoint" for the detail screen.
	 */
	private void getTerminal(){
		clearAllMarker();
		dataList.clear();
		PortTerminal db = new PortTerminal(context);
		Cursor cursor = db.selectTerminal();
		if(cursor != null && cursor.getCount() >0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("address", cursor.getString(cursor.getColumnIndex("address")));
				map.put("x", cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y", cursor.getString(cursor.getColumnIndex("addX")));
				map.put("tel", cursor.getString(cursor.getColumnIndex("tel")));
				map.put("desc", cursor.getString(cursor.getColumnIndex("stimes")));
				map.put("ePoint", cursor.getString(cursor.getColumnIndex("ePoint")));
				if(AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portChoise).get("x")),
								Double.parseDouble(portList.get(portChoise).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y")))) < distance){
					dataList.add(map);
					LatLng point = new LatLng(Double.parseDouble(map.get("x")),
							Double.parseDouble(map.get("y")));
					Marker marker = aMap.addMarker(new MarkerOptions()
					.position(point)
					.icon(bitMarkerter) 
					.title(dataList.size()+"")); 
					markerList.add(marker);
				}
				cursor.moveToNext();
			}
		}
		if(dataList.size() > 0){
			// An exception while attaching the adapter is printed and ignored, so the cursor is
			// still closed and the dialog still removed.
			try {
			adapter = new MyListAdapter(context);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		db.close();
		removeDialog(0);
	}
	
	/**
	 * Builds three fixed rows with ids "0" to "2" and types "1" to "3". No markers are added, so
	 * the map shows only the port for this category.
	 */
	private void getShip(){
		clearAllMarker();
		dataList.clear();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "珠港航班");
		map1.put("address", "");
		map1.put("type", "1");
		map1.put("id", "0");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "珠澳航班");
		map2.put("address", "");
		map2.put("type", "2");
		map2.put("id", "1");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("name", "内地航班");
		map3.put("address", "");
		map3.put("type", "3");
		map3.put("id", "2");
		
		dataList.add(map1);
		dataList.add(map2);
		dataList.add(map3);
		if(dataList.size() > 0){
			adapter = new MyListAdapter(context);
			listView.setAdapter(adapter);
		}
		removeDialog(0);
	}
	
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Sets up listeners only the first time; later calls keep the existing map.
		if (null == aMap) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The location proxy is stored for the base activity, which is passed as the location
		// source on the next lines.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnMapClickListener(this);// 设置点击map事件监听器
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());// 设置自定义InfoWindow样式
	}
	
	/**
	 * Button handler for the category bar, the port drop-down toggle and the radius switch. A
	 * category button does nothing when its category is already active. Otherwise it highlights
	 * its own label with portBtn1, resets the other four to portBtn, and loads the category.
	 */
	public void menuClick(View v){
		switch (v.getId()) {
		case R.id.btn_1: //客运站
			if(btnChoise != 0){
				showDialog(0);
				btn1.setTextColor(getResources().getColor(R.color.portBtn1));
				btn2.setTextColor(getResources().getColor(R.color.portBtn));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				btn4.setTextColor(getResources().getColor(R.color.portBtn));
				btn5.setTextColor(getResources().getColor(R.color.portBtn));
				getLongTraffic();
				// btnChoise is updated after the load; the database loaders do not read it.
				btnChoise = 0;
			}
			break;
		case R.id.btn_2://城轨站
			if(btnChoise != 1){
				showDialog(0);
				btn1.setTextColor(getResources().getColor(R.color.portBtn));
				btn2.setTextColor(getResources().getColor(R.color.portBtn1));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				btn4.setTextColor(getResources().getColor(R.color.portBtn));
				btn5.setTextColor(getResources().getColor(R.color.portBtn));
				getRailSite();
				btnChoise = 1;
			}
			break;
		case R.id.btn_3://公交站
			// No showDialog here, because the task shows the dialog itself in onPreExecute.
			if(btnChoise != 2){
				btn1.setTextColor(getResources().getColor(R.color.portBtn));
				btn2.setTextColor(getResources().getColor(R.color.portBtn));
				btn3.setTextColor(getResources().getColor(R.color.portBtn1));
				btn4.setTextColor(getResources().getColor(R.color.portBtn));
				btn5.setTextColor(getResources().getColor(R.color.portBtn));
				clearAllMarker();
				dataList.clear();
				myAsyc = new MyAsyc();
				if(sysApplication.isAndroid3()){
					myAsyc.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
				}else{
					myAsyc.execute("");
				}
				btnChoise = 2;
			}
			break;
		// Toggles the port list open or closed and flips the arrow drawable on the selected-port
		// label.
		case R.id.spinner_1:
			if(linList.getVisibility() == View.GONE){
				textSpiner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_up,0);
				linList.setVisibility(View.VISIBLE);
			}else{
				textSpiner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_down,0);
				linList.setVisibility(View.GONE);
			}
			break;
		case R.id.linear_line:
			// Narrows the radius to 2000 metres for both the database filter and the web request,
			// then reloads the active category.
			distance = 2000;
			line1.setVisibility(View.GONE);
			reloadStations();
			break;
		case R.id.btn_4://机场大巴
			if(btnChoise != 3){
				showDialog(0);
				btn1.setTextColor(getResources().getColor(R.color.portBtn));
				btn2.setTextColor(getResources().getColor(R.color.portBtn));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				btn4.setTextColor(getResources().getColor(R.color.portBtn1));
				btn5.setTextColor(getResources().getColor(R.color.portBtn));
				clearAllMarker();
				dataList.clear();
				getTerminal();
				btnChoise = 3;
			}
			break;
		case R.id.btn_5://水运
			if(btnChoise != 4){
				showDialog(0);
				btn1.setTextColor(getResources().getColor(R.color.portBtn));
				btn2.setTextColor(getResources().getColor(R.color.portBtn));
				btn3.setTextColor(getResources().getColor(R.color.portBtn));
				btn4.setTextColor(getResources().getColor(R.color.portBtn));
				btn5.setTextColor(getResources().getColor(R.color.portBtn1));
				clearAllMarker();
				dataList.clear();
				// Set before getShip, so a row click arriving afterwards sees category 4 and opens
				// the ship screen.
				btnChoise = 4;
				getShip();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Supplies one inflated view shared by every marker; it is filled again on each request.
	 * Returning it from getInfoWindow replaces the whole default window, so getInfoContents
	 * returns null.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.port_marker_item, null);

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
			int i;
			i = Integer.parseInt(title);
			TextView textName = (TextView) view.findViewById(R.id.text_name);
			TextView textAddr = (TextView) view.findViewById(R.id.text_addr);
			if(i < 0){
				// A negative title belongs to the port marker and maps back to portList index
				// -i-1, so -3 gives index 2. Any other title is a station's dataList index plus
				// one and maps to dataList index i-1.
				textName.setText(portList.get(-i-1).get("name"));
				textAddr.setText(portList.get(-i-1).get("Address"));
			}else{
				textName.setText(dataList.get(i-1).get("name"));
				textAddr.setText(dataList.get(i-1).get("address"));
			}
			
		}
	}
	
	/**
	 * Fetches bus stops around the current port from the "getStationByAround" web method. Parsing
	 * happens in doInBackground, and marker and list updates happen in onPostExecute on the UI
	 * thread.
	 */
	public class MyAsyc extends AsyncTask<String, String, String> {
		private List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			String method = "getStationByAround";
			// The request adds 0.0066 to the port longitude and 0.0061 to its latitude, and each
			// result subtracts the same amounts. Returned points therefore land in the same frame
			// as portList: a port "y" of 113.5 is sent as 113.5066.
			map.put("lngX", (Double.parseDouble(portList.get(portChoise).get("y")) + 0.0066)+"");
			map.put("latY", (Double.parseDouble(portList.get(portChoise).get("x")) +  0.0061)+"");
			map.put("meter", distance+"");
			String str;
			try {
				str = WebServiceUtil.webServiceRequestTemplate(context, method, map,
						"附近公交站");
				// A reply of "anyType{}" is treated as an error, as is any exception while
				// requesting or parsing.
				if ("anyType{}".equals(str)) {
					str = "error";
				} else {
					JSONArray jsonArray = new JSONArray(str);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonStationObject = jsonArray
								.getJSONObject(i);
						HashMap<String, String> resultMap = new HashMap<String, String>();
						// Ids run from 1 in response order. Since dataList is empty when the task
						// starts, each id equals the row's index plus one and serves as its marker
						// title.
						resultMap.put("id", (i + 1) + "");
						resultMap.put("name",jsonStationObject.getString("Name"));
						resultMap.put("x", (Double.parseDouble(jsonStationObject.getString("LATY")) - 0.0061)+"");
						resultMap.put("y", (Double.parseDouble(jsonStationObject.getString("LNGX")) - 0.0066)+"");
						// Rows are collected in resultList off the UI thread and moved into
						// dataList in onPostExecute, where markers and the adapter are built.
						// Every caller clears dataList before starting the task.
						resultList.add(resultMap);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				str = "error";
			}

			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes on both error and success.
			removeDialog(0);
			if ("error".equals(result)) {
				listView.setAdapter(null);
			} else {
				
				// Markers are built from all of dataList, which at this point holds only this
				// task's results.
				dataList.addAll(resultList);
				if (dataList.size() > 0) {
					for(int i = 0; i < dataList.size(); i++){
						
						LatLng point = new LatLng(Double.parseDouble(dataList.get(i).get("x")),
								Double.parseDouble(dataList.get(i).get("y")));
						Marker marker = aMap.addMarker(new MarkerOptions()
						.position(point)
						.icon(bitBus) 
						.title(dataList.get(i).get("id"))); 
						markerList.add(marker);
					}
					adapter = new MyListAdapter(context);
					listView.setAdapter(adapter);
				} else {
					listView.setAdapter(null);
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}
		

	}
	
	/**
	 * Reads dataList directly, so its row count follows whatever the loaders last put there. Each
	 * load attaches a new instance.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * The "id" of the highlighted row. It starts at -1 and is compared against each row's id
		 * in getView.
		 */
		int currentIndex = -1;

		public MyListAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		/**
		 * Reuses the recycled row and its tagged holder when one is given, and inflates a new row
		 * only otherwise. The background is then set for every row, so a recycled highlighted row
		 * does not keep its colour.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyWrapper myWrapper;
			View view = convertView;
			
				if (convertView == null) {
					view = ((Activity) mContext).getLayoutInflater().inflate(
							R.layout.port_2_2_item1, parent, false);
					myWrapper = new MyWrapper();
					myWrapper.imgView = (ImageView) view
							.findViewById(R.id.img);
					myWrapper.textName = (TextView) view
							.findViewById(R.id.text_name);
					myWrapper.textAddr = (TextView) view
							.findViewById(R.id.text_addr);
					myWrapper.textTime = (TextView) view
							.findViewById(R.id.text_time);
					myWrapper.textTel = (TextView) view
							.findViewById(R.id.text_tel);
					view.setTag(myWrapper);
				} else {
					view = convertView;
					myWrapper = (MyWrapper) view.getTag();
				}
			if (dataList.size() > 0) {
				HashMap<String, String> map = dataList.get(position);
				setViewByWrapper(map, myWrapper);
				// A row id that is not a number throws here; every loader sets a numeric "id".
				if (currentIndex == Integer.parseInt(map.get("id"))) {
					view.setBackgroundColor(getResources().getColor(
							R.color.item_bg));
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.item_bg1));
				}
			}
			return view;
		}
	}
	
	private class MyWrapper {
		public ImageView imgView;
		public TextView textName;
		public TextView textAddr;
		public TextView textTime;
		public TextView textTel;
	}
	
	/**
	 * Shows only name and address; time and phone are hidden for every category, and the image is
	 * left as inflated.
	 */
	public void setViewByWrapper(HashMap<String, String> map, MyWrapper myWrapper) {
		myWrapper.textName.setText(map.get("name"));
		myWrapper.textAddr.setText(map.get("address"));
		myWrapper.textTime.setVisibility(View.GONE);
		myWrapper.textTel.setVisibility(View.GONE);
	}
	
	/**
	 * Dialog 0 is the shared loading indicator, shown by menuClick and by the task and removed by
	 * each loader.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ProgressDialog aProgress = null;
		switch (id) {
		case 0:
			aProgress = new ProgressDialog(context);
			dialog = aProgress;
			aProgress.setMessage("正在加载请稍后。。。");
			aProgress.setIndeterminate(true);
			// Touches outside cannot dismiss it, so the key listener below is the only way out.
			aProgress.setCancelable(false);
			aProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// Back cancels the bus-stop task if it is running and closes the dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Utils.canelAsy(myAsyc);
						dialog.cancel();
					}
					// Returning true consumes every key while the dialog is open, not just back.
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
	 * Removes each station marker from the map and forgets it; the port marker is not in this list
	 * and stays.
	 */
	private void clearAllMarker() {
		if (markerList.size() > 0) {
			for (Marker m : markerList)
				m.remove();
			markerList.clear();
		}
	}
	/**
	 * Centres the clicked marker at the current zoom, shows its info window, waits 100 ms on the
	 * UI thread, then shifts the camera 50 pixels vertically. Returning true tells the map the
	 * click is handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		btnMarker = true;
		int i = Integer.parseInt(marker.getTitle());
		// Negative titles belong only to the port marker, so the branch does not touch the list.
		if(i < 0){//港口标记点
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(marker.getPosition().latitude,
							marker.getPosition().longitude), aMap.getCameraPosition().zoom));
			
			marker.showInfoWindow();// 当点击时显示infowindows
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			aMap.moveCamera(CameraUpdateFactory.scrollBy(0,
					-50));
			
		}else{//站点标记点
			// A station marker's title is its dataList index plus one, so the row at index i-1 is
			// highlighted by its id and the list scrolls to it.
			adapter.setCurrentIndex(Integer.parseInt(dataList.get(i-1).get("id")));
			adapter.notifyDataSetChanged();
			listView.setSelection(i-1);
			
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(marker.getPosition().latitude,
							marker.getPosition().longitude), aMap.getCameraPosition().zoom));
			
			marker.showInfoWindow();// 当点击时显示infowindows
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			aMap.moveCamera(CameraUpdateFactory.scrollBy(0,
					-50));
			
		}
		
		return true;
	}
	/**
	 * Closes any open info window, including the port marker's; portMarker is set in onStart
	 * before the map is shown.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		for (Marker m : markerList){
			if (m.isInfoWindowShown())
				m.hideInfoWindow();
		}
		if(portMarker.isInfoWindowShown())
			portMarker.hideInfoWindow();
		btnMarker = false;
	}
	/**
	 * A port window just closes. A station window opens the same detail screens as a row click,
	 * found through the title and dataList index title-1.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {// 点击跳转到详情页面
		int i = Integer.parseInt(marker.getTitle());
		if(i < 0){
			marker.hideInfoWindow();
		}else{
			if(btnChoise == 0){//客运站
				Bundle bundle = new Bundle();
				bundle.putString("title", "客运站");
				bundle.putSerializable("dataMap", dataList.get(i-1));
				bundle.putSerializable("startMap", portList.get(portChoise));
				com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
			}else if(btnChoise == 3){//机场大巴
				Bundle bundle = new Bundle();
				bundle.putString("title", "机场快线");
				bundle.putSerializable("dataMap", dataList.get(i-1));
				bundle.putSerializable("startMap", portList.get(portChoise));
				com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
			}else if(btnChoise == 1){//城轨站
				Bundle bundle = new Bundle();
				bundle.putString("title", "城轨站");
				bundle.putSerializable("dataMap", dataList.get(i-1));
				bundle.putSerializable("startMap", portList.get(portChoise));
				com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
			}else {//公交站
				// Unlike the row click, the bus branch here also passes the current port as
				// startMap.
				Bundle bundle = new Bundle();
				bundle.putSerializable("dataMap", dataList.get(i-1));
				bundle.putSerializable("startMap", portList.get(portChoise));
				com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle, PortLineActivity.class);
			}
		}
	}
	
	/**
	 * The title-bar button toggles the line1 panel, which also hides itself when tapped.
	 */
	@Override
	public void toFavorite(View v) {
		if(line1.getVisibility() == View.GONE){
			line1.setVisibility(View.VISIBLE);
		}else{
			line1.setVisibility(View.GONE);
		}
	}
	
	


	/**
	 * Lists port names for the drop-down. It keeps the list reference it was given, so it follows
	 * portList's contents.
	 */
	@SuppressWarnings("unused")
	private class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		
		private int type;
		private List<HashMap<String, String>> spinnerList;
		
		public MySpinnerAdapter(Context context, List<HashMap<String, String>> list, int type){
			this.mContext = context;
			this.spinnerList = list;
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
		@Override
		public int getCount() {
			return spinnerList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setCurrentIndex(int currentIndex) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused
			View view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.port_spinner_item1, parent, false);
			if (spinnerList.size() > 0) {
				HashMap<String, String> map = spinnerList.get(position);
				((TextView) view.findViewById(R.id.tv1)).setText(map.get("name"));
			}
			return view;
		}
	}
	
	private class SpinnerAdapter {
		TextView txt1;
	}
}
