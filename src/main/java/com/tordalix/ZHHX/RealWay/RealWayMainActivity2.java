/*
 * Shows a traffic map with coloured road lines, nearby-road lookup and video camera points. Once
 * the map has loaded, a background task queries the nearby-roads web service for the box from
 * Utils.minLatLng to Utils.maxLatLng and collects each road's sections into listsRoadSectionBean.
 * Later camera-change events start one thread per road. Each thread posts its sections that are
 * not yet drawn to imgMapHandler, which draws one polyline per section, coloured by speed. A long
 * press asks for roads within 300 of the pressed point and lists them, and the video button
 * toggles camera markers read from a local database.
 */
package com.tordalix.ZHHX.RealWay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.RealWay.db.TrafficVideoDS;
import com.tordalix.ZHHX.RealWay.menu2.RealWay_menu2_video;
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

public class RealWayMainActivity2 extends M2Activity implements
		OnMapLoadedListener, OnMapLongClickListener, OnCameraChangeListener,
		OnMapClickListener,OnMarkerClickListener, OnGeocodeSearchListener{
	SimpleDateFormat sdfDate;
	boolean mapIsMove = false;// 视图是否移动
	GetNearRoadAsync getNearRoadAsync;
	List<List<RoadSectionBean>> listsRoadSectionBean = new ArrayList<List<RoadSectionBean>>();
	boolean isLoadData = false;// 是否获取到附近路况信息数据，true则开始画线
	/**
	 * Set to 0.2 in onMapLoaded and not read anywhere else in this class.
	 */
	double flag = 0;
	float zoom = 0;// 地图首次加载完成时的缩放级别
	List<Marker> realList = new ArrayList<Marker>();// 路况显示层List<Marker>
	/**
	 * Cleared after the first point, so the getRealGpsData call with true runs only once, for the
	 * first point of the first section drawn.
	 */
	boolean move = true; // 画层过程中，若判断为第一次则需要对他 做中心点移动
	/**
	 * Created during field initialisation on the thread that builds the activity, so handleMessage
	 * and every addPolyline call run on that thread, while the section threads only post messages.
	 */
	private Handler imgMapHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String WKT = b.getString("wkt");
			float Speed = 0.0f;
			// A missing or non-numeric "Speed" throws here and leaves Speed at 0.0, which falls
			// into the congested colour below.
			try {
				Speed = Float.parseFloat(b.getString("Speed"));
			} catch (Exception e1) {
			}
			// Sections whose WKT is null or blank, including those that getReal filled with "",
			// are skipped and draw nothing.
			if (WKT != null && !WKT.trim().equals("")) {
				// Keeps only the text between "((" and "))" and splits the points on ", ". For
				// example "((113.55 22.25, 113.56 22.26))" gives the two strings "113.55 22.25"
				// and "113.56 22.26".
				String[] strWkts = WKT.substring(
						WKT.indexOf("((") + 2, WKT.indexOf("))"))
						.split(", ");
				ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
				for (int k = 0; k < strWkts.length; k++) {
					// Each point is "first second", split on a single space, and the two numbers
					// are passed to ToWGS84 in that order.
					String[] temps = strWkts[k].split(" ");
					// 转化成wgps 也就是可以直接能定位到此地址
					LatLng latLng = Utils.ToWGS84(
							Double.parseDouble(temps[0]),
							Double.parseDouble(temps[1]));
					GeoPoint geoPoint = CoordinateConvert
							.fromGpsToAMap(latLng.latitude,
									latLng.longitude);
					if (move){
						Utils.getRealGpsData(context, latLng.latitude, latLng.longitude, true);
						move = false;
					}
					// The converted GeoPoint holds microdegrees, so dividing by 1E6 restores
					// degrees, for example 22250479 becomes 22.250479.
					LatLng latLng1 = new LatLng(geoPoint
							.getLatitudeE6() / 1E6, geoPoint
							.getLongitudeE6() / 1E6);
					lineShapes.add(latLng1);
				}
				int color = 0;
				// The thresholds give three bands: a speed of 5 draws the first colour, 25 the
				// second (10 inclusive to 30 exclusive) and 30 or more the third.
				if (Speed < 10)
					color = Color.parseColor("#99FF0033");// "拥堵"
				else if (Speed >= 10 && Speed < 30)
					color = Color.parseColor("#99FFCC00");// "缓行"
				else if (Speed >= 30)
					color = Color.parseColor("#99009933");// "畅通"
				aMap.addPolyline((new PolylineOptions()).addAll(
						lineShapes).color(color).width(20.9f));
			}
			super.handleMessage(msg);
		}
	};
	
	ListView listView;
	List<HashMap<String, String>> dataList;
	RoadAdapter adapter;
	BitmapDescriptor bitMark;
	LatLng[] latLngs;
	private GeocodeSearch geocoderSearch;
	RelativeLayout mainLayout;
	RelativeLayout mapRelative;
	LinearLayout layoutLoading,layout1,layout2;
	private List<HashMap<String, String>> roadList; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_main_1);
		
		// Only used by printEventTime callers, and printEventTime has an empty body.
		sdfDate = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss.SSS");
		
		printEventTime("开始进入路况首页");
		

		TextView textView_title = (TextView) findViewById(R.id.text_title);
		textView_title.setText("路况好行");
		
		// A field inherited from M2Activity, set before the map is created in initUI.
		sourceMove = true;
		
		ImageView imageView_favourite = (ImageView) findViewById(R.id.btn_title_favorite);
		imageView_favourite.setVisibility(View.GONE);
		
		roadList = new ArrayList<HashMap<String,String>>();
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive the same savedInstanceState before the map is fetched in
		// init, which is why this runs before initUI.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		
		printEventTime("加载UI之前");
		// initUI creates the map first through init, so initRealway runs only after the map and
		// its listeners exist.
		initUI();
		printEventTime("加载UI之后");
		printEventTime("加载路况之前");
		initRealway();
		printEventTime("路况之后");
	}
	public void printEventTime(String msg) {
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		
		printEventTime("加载地图前");
		
		init();// 最先加载地图
		
		printEventTime("加载地图后");
		
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		// Toggles the road list and swaps the left drawable of the layout's first child, which
		// must be a TextView, between the two arrow icons.
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listView.getVisibility() == View.VISIBLE){
					listView.setVisibility(View.GONE);
					((TextView)layout2.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_air_start,0, 0,0);
				}else{
					listView.setVisibility(View.VISIBLE);
					((TextView)layout2.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_air_end,0, 0,0);
				}
			}
		});
		
		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		// Stays hidden until GetRoad finds at least one road, and a tap on it hides it again.
		layout1.setVisibility(View.GONE);
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
			}
		});
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		mapRelative = (RelativeLayout) findViewById(R.id.mapRelative);
		ViewTreeObserver vto = mapRelative.getViewTreeObserver();
		// The listener removes itself on its first pass and returns true, so the first frame is
		// still drawn and later frames no longer call it.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mapRelative.getViewTreeObserver()
						.removeOnPreDrawListener(this);

				return true;
			}
		});
		
		listView = (ListView) findViewById(R.id.listView);
		// The position indexes roadList, the list RoadAdapter shows, and only the road title is
		// passed on, with an empty code.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("title", roadList.get(position).get("Title"));
				bundle.putString("code", "");
				Utils.startActivity(context, bundle, RealWayDetail1.class);
			}
		});
	}
	@Override
	protected void initAmap() {
		// After the parent's setup, the camera jumps to a fixed centre at zoom 13, which is the
		// view the first road query starts from.
		super.initAmap();
		aMap.moveCamera(
				CameraUpdateFactory.newLatLngZoom(
					new LatLng(22.2587440000,113.5486510000),
					13));
	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null guard makes listener setup and the video-point database read happen only once
		// per map. The geocoder is rebuilt on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			getList();
		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// setLocationSource(this) hands the activity to the map as its location source, while the
		// user's position dot stays disabled.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(false);

		// The camera-change listener is not set here. onMapLoaded sets it later, so camera events
		// before the map has loaded start no road query.
		aMap.setOnMapLoadedListener(this);//最后才加载路况图层
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		
		// Supplies the info windows for video markers only. Other markers fall back to the map's
		// default window.
		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

		UiSettings mUiSettings;// 定义一个UiSettings对象
		mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
		mUiSettings.setZoomControlsEnabled(true);// 显示缩放按钮
		mUiSettings.setZoomGesturesEnabled(true);// 启用缩放手势
		mUiSettings.setRotateGesturesEnabled(false); // 禁止旋转手势
		mUiSettings.setTiltGesturesEnabled(false);// 禁止倾斜手势
		mUiSettings.setMyLocationButtonEnabled(true); // 显示默认的定位按钮
		aMap.setTrafficEnabled(false);
	}
	
	private void canelAsy() {
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
		// Only sets the flag; all loading and drawing wait for onCameraChangeFinish.
		mapIsMove = true;
	}
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
			// Until a fetch has completed, each finished camera move cancels the running fetch and
			// starts a fresh one. After completion no further fetch is started here.
			if (!isLoadData) {
				if (getNearRoadAsync != null) {
					getNearRoadAsync.cancel(true);
					getNearRoadAsync = null;
				}
				getNearRoadAsync = new GetNearRoadAsync();
				if (sysApplication.isAndroid3())
					getNearRoadAsync.executeOnExecutor(sysApplication
							.getLIMITED_TASK_EXECUTOR(), new String[0]);
				else
					getNearRoadAsync.execute("");
			}
			// Drawing needs both completed data and a later call. The call from onMapLoaded starts
			// only the fetch, so lines appear on the next finished camera move or when the road
			// layer is toggled on.
			if (listsRoadSectionBean.size() > 0 && isLoadData) {
				int fenliuSize = 200; // 每批启动线程数
				// The count of 200-road batches is rounded up by one. For example, 450 roads give
				// 450/200+1 = 3 batches, indices 0 to 599, and indices 450 to 599 fail and are
				// skipped.
				int tcount = listsRoadSectionBean.size() / fenliuSize + 1; // 批次数
				for (int j = 0; j < tcount; j++) {
					for (int i = 0; i < fenliuSize; i++) {
						try {
							threadFenLliu(listsRoadSectionBean.get(j
									* fenliuSize + i));
						} catch (Exception e) {
							// 最后一批通常不满,越界时忽略
						}
					}
				}
		}
	}
	/**
	 * 线程分流
	 * 
	 * @param listRoadSectionBean
	 */
	public void threadFenLliu(final List<RoadSectionBean> listRoadSectionBean) {
		try {
			// Each road gets its own thread, so a batch of 200 roads starts 200 threads.
			Thread thread = new Thread() {// 起线程加载标线
				public void run() {
					for (int k = 0; k < listRoadSectionBean.size(); k++) {
						// setLoadLine(true) is called before posting, so later camera moves do not
						// post a section that was already sent.
						if (!listRoadSectionBean.get(k).isLoadLine()) {
							listRoadSectionBean.get(k).setLoadLine(true);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("Speed", listRoadSectionBean
									.get(k).getSpeed());
							b.putString("wkt", listRoadSectionBean
									.get(k).getWKT());
							msg.setData(b);
							imgMapHandler.sendMessage(msg);
						}
					}
				}
			};
			thread.start(); // 启动正在读取标线的线程
		} catch (Exception e1) {
		}
	}
	
	
	@Override
	public void onMapLoaded() {

		// 取得视频的点位图标
		if (bitMark == null)
			bitMark = BitmapDescriptorFactory
					.fromResource(R.drawable.video_point);
		// 获取摄像机的缩放级别
		zoom = aMap.getCameraPosition().zoom;
		flag = 0.2;
		// The forced call starts the first road fetch. The listener is attached only after that
		// call.
		onCameraChangeFinish(null);
		aMap.setOnCameraChangeListener(this);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode CODE_AMAP_SUCCESS is treated as success. The address goes into addr, which is the text view
		// of the info window rendered most recently.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// If the result, its address or its formatted text is null, addr keeps the text it
			// already shows.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress();
				addr.setText(addressName);
			}
		}
	}
	/**
	 * 获取路况
	 */
	
	private void getReal(double lat1,double lng1,double lat2,double lng2,TileBean1 tileBean1){
		LatLng latLng1 = new LatLng(lat1, lng1);
		LatLng latLng2 = new LatLng(lat2, lng2);
		// Both corners go through getRealGpsData with false, and the result is read as [0]
		// latitude and [1] longitude before being sent as LY/LX and RY/RX.
		double[] gps1 = Utils.getRealGpsData(context, latLng1.latitude, latLng1.longitude, false);
		LatLng latLng1R = new LatLng(gps1[0], gps1[1]);
		double[] gps2 = Utils.getRealGpsData(context, latLng2.latitude, latLng2.longitude, false);
		LatLng latLng2R = new LatLng(gps2[0], gps2[1]);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("LX", latLng1R.longitude + "");
		paramMap.put("LY", latLng1R.latitude + "");
		paramMap.put("RX", latLng2R.longitude + "");
		paramMap.put("RY", latLng2R.latitude + "");
		try {
			// Box mode: X and Y are "0" and Radius is empty, the opposite of GetRoad, which sends
			// a radius and zeroed box corners.
			paramMap.put("method", "QueryNearbyRoads");
			paramMap.put("X", "0");
			paramMap.put("Y", "0");
			paramMap.put("Radius", "");
			paramMap.put("RoadLevel", "primary");
			try {
				String result = WebServiceUtil.webServiceRequestTemplate(context, paramMap.get("method"), paramMap, "周边路况");
				System.out.println(result);
				JSONObject jsonResultObject = new JSONObject(result);
				List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
				// The response object is keyed by the method name plus "Resp", here
				// "QueryNearbyRoadsResp", and holds the "Road" array.
				JSONObject queryDistrictRoadsResp = jsonResultObject
						.getJSONObject(paramMap.get("method") + "Resp");
				JSONArray jsonArray = queryDistrictRoadsResp.getJSONArray("Road");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("ID");
					String title = jsonObject.getString("Title");
					String Alias = jsonObject.getString("Alias");
					String Direction = jsonObject.getString("Direction");
					// ------------------------------------------------
					dataMap.put("ID", id);
					dataMap.put("Title", title);
					dataMap.put("Alias", Alias);
					dataMap.put("Direction", Direction);
					List<RoadSectionBean> list = new ArrayList<RoadSectionBean>();
					RoadSectionBean bean;
					// "Section" can arrive as an array or as a single object. Reading it as an
					// array throws for a single object, and the catch below then parses that one
					// object.
					try {
						JSONArray sectionJSONArray = jsonObject
								.getJSONArray("Section");
						for (int j = 0; j < sectionJSONArray.length(); j++) {
							JSONObject sectionJSONObject = sectionJSONArray
									.getJSONObject(j);
							bean = new RoadSectionBean();
							bean.setID(sectionJSONObject.getString("ID"));
							boolean haSpeed = false;
							// A section without "Speed" stores "0", which the handler draws in the
							// congested colour. A section without "WKT" stores "", which the
							// handler skips.
							try {
								bean.setSpeed(sectionJSONObject
										.getString("Speed"));
								haSpeed = false;
							} catch (Exception e) {
								haSpeed = true;
							}
							if (haSpeed) {
								bean.setSpeed("0");
							}
							try {
								bean.setWKT(sectionJSONObject.getString("WKT"));
							} catch (Exception e) {
								bean.setWKT("");
							}
							list.add(bean);
						}
					} catch (Exception e) {
						JSONObject sectionJSONObject = jsonObject
								.getJSONObject("Section");
						bean = new RoadSectionBean();
						bean.setID(sectionJSONObject.getString("ID"));
						try {
							bean.setSpeed(sectionJSONObject.getString("Speed"));
						} catch (Exception e1) {
							bean.setSpeed("0");
						}
						try {
							bean.setWKT(sectionJSONObject.getString("WKT"));
						} catch (Exception e1) {
							bean.setWKT("");
						}
						list.add(bean);
					}
					// Each road adds one list of sections. If parsing fails partway, the roads
					// already appended stay in listsRoadSectionBean and the error is only printed.
					listsRoadSectionBean.add(list);
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void inVisibleMarkers() {
	}
	Marker mk;
	/**
	 * 取消原先选择的路况，仅保留当前选择的路况
	 */
	private void canelMk() {
		// Hides and removes the long-press pin kept in mk, so only the newest pin stays on the
		// map.
		if (mk != null){
			 mk.hideInfoWindow();
			 mk.remove();
		}
	}
	LatLng mkLatLng;
	@Override
	public void onMapLongClick(LatLng latLng) {
		canelMk();
		// GetRoad reads mkLatLng on its background thread, so it is stored before the task starts.
		mkLatLng = latLng;
		if (sysApplication.isAndroid3()) {
			new GetRoad().executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			new GetRoad().execute("");
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Removes the long-press pin and closes any open video-marker window.
		canelMk();
		for (Marker marker : markerList) {
			marker.hideInfoWindow();
		}
	}
	private void addMarkersToMap() {// 添加视频点位
		latLngs = new LatLng[dataList.size()];
		LatLng latLng;
		Marker marker;
		bitMark = BitmapDescriptorFactory.fromResource(R.drawable.video_point);
		for (int i = 0; i < dataList.size(); i++) {
			latLng = new LatLng(Double.parseDouble(dataList.get(i).get(
					"northPoint")), Double.parseDouble(dataList.get(i).get(
					"eastPoint")));
			// Each marker's title is its index as text, and the info window adapter parses it back
			// to index dataList and latLngs. northPoint is used as latitude and eastPoint as
			// longitude.
			marker = aMap.addMarker(new MarkerOptions().position(latLng)
					.title(i + "").icon(bitMark));
			markerList.add(marker);
			latLngs[i] = latLng;
		}
	}
	/**
	 * 取消所有视频地点
	 */
	private void cancelMarkersFromMap() {
		for (Marker mk : markerList) {
			mk.remove();
		}
		// Clearing markerList matters because menuClick uses an empty markerList to decide that
		// markers should be added again.
		markerList.clear();
	}
	/**
	 * 获取视频点位列表
	 */
	private void getList() {
		dataList = new ArrayList<HashMap<String, String>>();
		TrafficVideoDS ds = new TrafficVideoDS(context);
		Cursor cursor = ds.queryVideo();
		// With no rows, dataList stays empty and the video toggle adds no markers.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id",
						cursor.getString(cursor.getColumnIndex("id")));
				map.put("northPoint",
						cursor.getString(cursor
								.getColumnIndex("northPoint")));
				map.put("eastPoint",
						cursor.getString(cursor
								.getColumnIndex("eastPoint")));
				map.put("districtId",
						cursor.getString(cursor
								.getColumnIndex("districtId")));
				map.put("hdvideoUrl",
						cursor.getString(cursor
								.getColumnIndex("hdvideoUrl")));
				map.put("videroadName",
						cursor.getString(cursor
								.getColumnIndex("videroadName")));
				map.put("iphonevideoUrl",
						cursor.getString(cursor
								.getColumnIndex("iphonevideoUrl")));
				dataList.add(map);
				cursor.moveToNext();
			}
		}
		// The cursor is handed back to TrafficVideoDS to close, including when it had no rows.
		ds.close(cursor);
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map run its default marker handling after the click.
		return false;
	}
	List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Points to the address TextView of the info window rendered most recently, and
	 * onRegeocodeSearched writes into it.
	 */
	TextView addr = null;
	boolean isReal = true;
	boolean isVideo = true;
	Integer realWayChoise = 0;
	HashMap<String, String> roadMap = new HashMap<String, String>();
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
		String addressName;
		TextView textAddress;
		/**
		 * One inflated view is shared by all video markers and rendered again for each marker
		 * whose window opens.
		 */
		private View mWindow = getLayoutInflater().inflate(
				R.layout.realway_menu2_map_item1, null);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returns null for markers outside markerList, such as the long-press pin, so that
			// marker uses the map's default window.
			if (!markerList.contains(marker)) {
				return null;
			}
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		private void render(Marker marker, View view) {
			String title = marker.getTitle();
			TextView textName = (TextView) view.findViewById(R.id.txt1);
			 textAddress = (TextView) view.findViewById(R.id.txt2);
			 addr = textAddress;
			
			textName.setText(dataList.get(Integer.parseInt(title)).get("videroadName"));
			
			// Reverse-geocodes the camera point within radius 200 in AMAP coordinates. The address
			// arrives later through onRegeocodeSearched into addr.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					latLngs[Integer.parseInt(title)].latitude, latLngs[Integer.parseInt(title)].longitude),
					200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			
			// The marker index is kept on the view, so a click on the window opens that camera's
			// video page with its dataList row.
			view.setTag(title);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int positon = Integer.parseInt(v.getTag().toString());
		    		Bundle bundle = new Bundle();
		    		bundle.putSerializable("key", dataList.get(positon));
		    		Utils.startActivity(context, bundle, RealWay_menu2_video.class);
				}
			});
		}
	}
	// 改变路况界面以及视频界面
	public void menuClick(View v) {
		switch (v.getId()) {
			case R.id.imgJian://简图
				try {
					// Each case first reports the tap through WebCallBackUtil. Any exception from
					// that call, including one from getUserBean, is printed and the tap's action
					// still runs.
					new WebCallBackUtil(context,
							"路况好行_简图", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Utils.startActivity(context, RealWayJianTu.class);
				break;
			case R.id.imgMyLine://我的路线
				try {
					new WebCallBackUtil(context,
							"路况好行_路线", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
				bundle.putInt("choise", realWayChoise);
				Utils.startActivity(context, bundle, RealWayMainActivity.class);
				break;
			case R.id.imgCallback:
				try {
					new WebCallBackUtil(context,
							"路况好行_路况回报", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(context, getString(R.string.app_setting),
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.imgVideo://视频
				try {
					new WebCallBackUtil(context,
							"路况好行_视频", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The marker list is the toggle state: an empty list adds every camera marker, and
				// a non-empty list removes them all.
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
			case R.id.imgWay://路况
				try {
					new WebCallBackUtil(context,
							"路况好行_路况", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Hiding the road layer only hides mapRelative. Showing it again calls
				// onCameraChangeFinish, which fetches if no data has arrived yet and otherwise
				// starts drawing the sections not yet drawn.
				if (mapRelative.getVisibility() == View.VISIBLE) {
					inVisibleMarkers();
					isReal = false;
					canelAsy();
					mapRelative.setVisibility(View.GONE);
					((ImageView) v).setImageResource(R.drawable.img_bus_way_off);
				} else {
					isReal = true;
					onCameraChangeFinish(null);
					((ImageView) v).setImageResource(R.drawable.img_bus_way_on);
					mapRelative.setVisibility(View.VISIBLE);
				}
				break;
		default:
			break;
		}
	}
	List<HashMap<String,String>> myRoadList= new ArrayList<HashMap<String,String>>();
	@SuppressLint("CommitPrefEdits")
	private void initRealway() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"ZHHX",
				MODE_PRIVATE);
		// -1 means the flag was never written, which is treated as a first launch.
		int hasFirst = sharedPreferences.getInt("hasFirst", -1);
		
		MyRoadDs ds = new MyRoadDs(context);
		// On first launch, a default route is inserted only when the route table is empty. The
		// flag is then set to 1, so this block does not run again while the preferences remain.
		if(hasFirst == -1){
			Cursor cursor = ds.queryMyRoad();
			if(cursor.getCount() ==0){
				ds.insertMyRoad("我的路线", "香洲区吉大街道办海大社区", "22.250479", "113.575901",
						"珠海市香洲区全球通大厦", "22.236586", "113.583886", "2");
			}
			cursor.close();
			SharedPreferences.Editor mEditor = sharedPreferences.edit();
			mEditor.putInt("hasFirst", 1);
			mEditor.commit(); // 完成提交
		}
		ds.close();
		
	}
	//------------------------------------------------------------------------选择位置-----------------------------------------------------
	BitmapDescriptor mkB,mkP;
	@Override
	protected void onResume() {
		// The icon descriptors are created before super.onResume. mkB is the pin icon that GetRoad
		// places at the long-pressed point.
		mkB = BitmapDescriptorFactory.fromResource(R.drawable.port_icon_line);
		mkP = BitmapDescriptorFactory.fromResource(R.drawable.user_point);
		super.onResume();
	}
	private LatLng userLatLng;
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		super.onLocationChanged(aLocation);
		// A null location leaves userLatLng at its previous value.
		if (aLocation != null) {
			userLatLng = new LatLng(aLocation.getLatitude(),
					aLocation.getLongitude());
		}
	}
	private class GetRoad extends AsyncTask<String, String, String> {
		private List<HashMap<String, String>> nearRoads = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			// Filled off the UI thread and copied into roadList in onPostExecute, so the list shows
			// only the latest point's roads.
				double[] gps = Utils.getRealGpsData(context, mkLatLng.latitude, mkLatLng.longitude, false);
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "QueryNearbyRoads");
				// X is gps[1] and Y is gps[0], matching getReal's use of [1] as longitude and [0]
				// as latitude.
				paramMap.put("X", gps[1] + "");
				paramMap.put("Y", gps[0] + "");
				paramMap.put("Radius", "300");
				paramMap.put("LX", "0");
				paramMap.put("LY", "0");
				paramMap.put("RX", "0");
				paramMap.put("RY", "0");
				paramMap.put("RoadLevel", "");
				try {
					String result = WebServiceUtil.webServiceRequestTemplate(
							context, paramMap.get("method"), paramMap, "周边路况");
					JSONObject jsonResultObject = new JSONObject(result);
					JSONObject queryDistrictRoadsResp = jsonResultObject
							.getJSONObject(paramMap.get("method") + "Resp");
					JSONArray jsonArray = queryDistrictRoadsResp.getJSONArray("Road");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> dataMap = new HashMap<String, String>();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String id = jsonObject.getString("ID");
						String title = jsonObject.getString("Title");
						String Alias = jsonObject.getString("Alias");
						String Direction = jsonObject.getString("Direction");
						// ------------------------------------------------
						dataMap.put("ID", id);
						dataMap.put("Title", title);
						dataMap.put("Alias", Alias);
						dataMap.put("Direction", Direction);
						// The first road is added without a check because nearRoads starts
						// empty.
						if (i > 0) {
							boolean isSame = false;
							for (HashMap<String, String> map : nearRoads) {
								if (dataMap.get("Title").equals(map.get("Title"))) {
									isSame = true;
								}
							}
							if (!isSame) {
								nearRoads.add(dataMap);
							}
						} else {
							nearRoads.add(dataMap);
						}
					}
					return null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Reached only when the request or parsing throws. Roads added before the failure are
			// still shown in onPostExecute.
			return "error";
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs for success and error alike. The road list is replaced and the pin is placed in
			// both cases, and an empty result shows the no-data toast.
			layoutLoading.setVisibility(View.GONE);
			roadList.clear();
			roadList.addAll(nearRoads);
			// The pin is kept in mk so the next long press or map click can remove it.
			mk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(mkB).position(mkLatLng).title("点击选择"));
			if(adapter == null)
				adapter = new RoadAdapter();
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if(roadList.size()>0){
				layout1.setVisibility(View.VISIBLE);
			}else{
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
	private class Wrapper {
		TextView textView;
	}
	private class RoadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return roadList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			Wrapper wrapper;
			// A reused row already carries its Wrapper in the tag, so only new rows inflate and
			// look up the TextView.
			if (contentView == null) {
				contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.road_marker_item, parent, false);
				wrapper = new Wrapper();
				wrapper.textView = (TextView)contentView.findViewById(R.id.textView);
				contentView.setTag(wrapper);
			} else
				wrapper = (Wrapper) contentView.getTag();
			wrapper.textView.setText(roadList.get(position).get("Title"));
			return contentView;
		}
	}
	public static void setListViewHeight1(ListView listView) {
		// Requires the ListView's adapter to be a RoadAdapter, and with no adapter it does
		// nothing.
		RoadAdapter listAdapter = (RoadAdapter) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) measures each row with unspecified size, so the row's own height
				// is used.
				listItem.measure(0, 0);
				// Only the first three rows count toward the height, while a divider is added for
				// every gap. For example, five 40-pixel rows with a 1-pixel divider give 120 + 4 =
				// 124.
				if (i < 3)
					totalHeight += listItem.getMeasuredHeight();
			}
			android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapIsMove = true;
		// Removes every video marker and empties markerList before the long-press pin in mk is
		// destroyed.
		cancelMarkersFromMap();
		if (markerList.size() > 0)
			for (Marker mk : markerList)
				mk.destroy();
		inVisibleMarkers();
		if(mk != null)
			mk.destroy();
		super.onDestroy();
	}

	public class GetNearRoadAsync extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Queries the box between Utils.minLatLng and Utils.maxLatLng. The tile argument is
			// null.
			getReal(Utils.minLatLng.latitude, 
					Utils.minLatLng.longitude,
					Utils.maxLatLng.latitude,
					Utils.maxLatLng.longitude,
					null);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Set even when getReal failed or found nothing. After this, camera moves stop
			// starting fetches and only draw what was collected.
			isLoadData = true;
			super.onPostExecute(result);
		}


	}

}
