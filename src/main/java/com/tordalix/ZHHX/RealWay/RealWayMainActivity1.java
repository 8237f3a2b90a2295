/*
 * Shows a map screen that overlays server-rendered image tiles, video-point markers and
 * nearby-road lookups. onMapLoaded cuts the service area between Utils.minLatLng and
 * Utils.maxLatLng into a grid in tileMap, with a cell size that depends on zoom.
 * onCameraChangeFinish then walks the grid, drops the markers of cells out of view and hands each
 * visible cell that has no marker to getReal. getReal starts a MyAsy download of a WMS image,
 * which is placed on the map as a centered marker. A long press runs GetRoad to fetch roads near
 * the pressed point into roadList for the list view. menuClick toggles the tile overlay and the
 * video markers through the isReal and isVideo flags that the tile code checks.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.tordalix.ZHHX.cache.FileServiceAbstractDetails;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路况界面_新
 * 
 */
public class RealWayMainActivity1 extends M2Activity implements
		AMap.OnMapLoadedListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener,
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	
	/**
	 * Pixel size of mapRelative, measured once by the pre-draw listener in initUI; it stays 0
	 * until the first layout, and the tile pass uses it to find the screen corners.
	 */
	private int MAP_WIDTH;
	private int MAP_HEIGHT;
	RoadAdapter adapter;
	RelativeLayout mainLayout;
	RelativeLayout mapRelative;
	LinearLayout layout1;
	LinearLayout layout2;
	ListView listView;
	LinearLayout layoutLoading;
	boolean mapIsMove = false;
	/**
	 * Tile downloads started by getReal; canelAsy cancels and empties them, and bitmapList holds
	 * decoded tile images that canelAsy recycles.
	 */
	List<MyAsy> asyList = new ArrayList<MyAsy>();
	List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	/**
	 * Grid cell edge in degrees, chosen from zoom in onMapLoaded, from 0.1 down to 0.01.
	 */
	double flag = 0;
	/**
	 * Zoom of the last camera position handled; onCameraChangeFinish compares it with the new zoom
	 * to decide between rebuilding the grid and just clearing markers.
	 */
	float zoom = 0;
	/**
	 * Grid cells keyed by their index as a string, "0" to size-1 with no gaps, because every loop
	 * looks cells up by i + "" rather than iterating the map.
	 */
	private HashMap<String, TileBean> tileMap = new HashMap<String, TileBean>();
	List<Marker> realList = new ArrayList<Marker>();
	List<HashMap<String, String>> myRoadList = new ArrayList<HashMap<String, String>>();
	SimpleDateFormat sdfDate;
	/**
	 * Pin placed at the long-pressed point by GetRoad; canelMk removes it.
	 */
	Marker mk;
	BitmapDescriptor mkB;
	BitmapDescriptor mkP;
	LatLng mkLatLng;
	private GeocodeSearch geocoderSearch;
	private LatLng userLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_main_1);

		sdfDate = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss.SSS");

		printEventTime("开始进入路况首页");
		((TextView) findViewById(R.id.text_title)).setText("路况好行");
		sourceMove = true;
		((ImageView) findViewById(R.id.btn_title_favorite))
				.setVisibility(View.GONE);
		// Created before initUI because the list click handler and RoadAdapter read roadList.
		roadList = new ArrayList<HashMap<String, String>>();

		// mapView.onCreate must run before initUI, since init takes the map from mapView.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		printEventTime("加载UI之前");
		initUI();
		printEventTime("加载UI之后");

		printEventTime("加载路况之前");
		initRealway();
		printEventTime("路况之后");
	}
	
	public void printEventTime(String eventName) {
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		printEventTime("加载地图前");
		init();
		printEventTime("加载地图后");
		
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the road list and swaps the arrow drawable to match its new visibility.
				if(listView.getVisibility()==View.VISIBLE){
					listView.setVisibility(View.GONE);
					((TextView) layout2.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.img_air_start, 0, 0, 0);
				}else{
					listView.setVisibility(View.VISIBLE);
					((TextView) layout2.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.img_air_end, 0, 0, 0);
				}
			}
		});

		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		// The road panel starts hidden; GetRoad shows it when roads are found and a tap hides it
		// again.
		layout1.setVisibility(View.GONE);
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
			}
		});

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		
		mapRelative = (RelativeLayout) findViewById(R.id.mapRelative);
		// Measures the overlay area once, right before its first draw, then removes the listener
		// so later draws do not remeasure.
		ViewTreeObserver vto = mapRelative.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				MAP_WIDTH = mapRelative.getMeasuredWidth();
				MAP_HEIGHT = mapRelative.getMeasuredHeight();
				ViewTreeObserver obs = mapRelative.getViewTreeObserver();
				obs.removeOnPreDrawListener(this);
				return true;
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Opens the detail screen for the tapped road by its title; code is passed empty.
				bundle.putString("title",roadList.get(position).get("Title"));
				bundle.putString("code","");
				Utils.startActivity(context, bundle, RealWayDetail1.class);
			}
		});
	}

	@Override
	protected void initAmap() {
		super.initAmap();
		// Fixed starting center at zoom 13, applied after the base class has set up aMap.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.258744, 113.548651), 13));
	}
	
	private void init() {
		// Map setup and the video list load run only the first time; the geocoder is recreated on
		// every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			getList();
		}
		geocoderSearch =new GeocodeSearch(this);
 		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registers this activity as the location source but keeps the my-location layer off.
		aMap.setLocationSource(this);// 设置定位监听

		aMap.setMyLocationEnabled(false);

		aMap.setOnMapLoadedListener(this);

		aMap.setOnMapLongClickListener(this);

		aMap.setOnMapClickListener(this);

		aMap.setOnMarkerClickListener(this);

		aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(true);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setTiltGesturesEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(true);

		// AMap's own traffic layer stays off; the overlay shown comes from the tile images loaded
		// by MyAsy.
		aMap.setTrafficEnabled(false);// 实时路况
	}

	/**
	 * Cancels every pending tile download with interruption and recycles every decoded tile
	 * bitmap; each step swallows its own exceptions so one failure does not stop the rest.
	 */
	private void canelAsy() {
		try {
			for (MyAsy asy : asyList) {
				try {
					asy.cancel(true);
				} catch (Exception e) {

				}
			}
			asyList.clear();
			for (Bitmap bitmap : bitmapList) {
				try {
					bitmap.recycle();
				} catch (Exception e) {

				}
			}
			bitmapList.clear();
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Set during any camera motion so that a running tile pass returns early.
		mapIsMove = true;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {//移动结束
		mapIsMove = false;
		// Below zoom 12 no tiles are shown: downloads stop and tile markers are removed.
		if (aMap.getCameraPosition().zoom < 12f) {
			canelAsy();
			inVisibleMarkers();
		} else {
			// Zoom bands are under 14, 14 to 15, 15 to 16, and 16 and up. Crossing a band boundary
			// calls onMapLoaded to rebuild the grid with a new flag; for example, going from 14.5
			// to 15.2 leaves the 14-to-15 band, so flag becomes 0.02. Staying inside a band
			// records the zoom and clears existing tile markers and downloads, so the pass below
			// requests fresh images for the new scale.
			if (aMap.getCameraPosition().zoom != zoom) {
				// When the previous zoom was already above 17, the new zoom is only recorded and
				// no tiles are requested for this move.
				if (zoom > 17.0f) {
					zoom = aMap.getCameraPosition().zoom;
					return;
				} else {
					// Zoom past 17 is pushed back to 17; that camera move ends in another call of
					// this method, which does the tile work.
					if (aMap.getCameraPosition().zoom > 17.0f) {
						Toast.makeText(context, "已放至最大", 1000).show();
						aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
						return;
					} else if (zoom < 14) {
						if (aMap.getCameraPosition().zoom >= 14) {
							onMapLoaded();
							return;
						}
					} else if (zoom < 15) {
						if (aMap.getCameraPosition().zoom >= 15
								|| aMap.getCameraPosition().zoom < 14) {
							onMapLoaded();
							return;
						}
					} else if (zoom < 16) {
						if (aMap.getCameraPosition().zoom >= 16
								|| aMap.getCameraPosition().zoom < 15) {
							onMapLoaded();
							return;
						}
					} else {
						if (aMap.getCameraPosition().zoom < 16) {
							onMapLoaded();
							return;
						}
					}
					zoom = aMap.getCameraPosition().zoom;
					inVisibleMarkers();
					canelAsy();
				}
			}

			// doInBackground is called directly, so this pass runs on the calling thread and
			// finishes before this method returns, and onPostExecute is not invoked.
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					// With rotation and tilt disabled in setUpMap, the bottom-left and top-right
					// screen corners of the overlay area give the south-west (ln1) and north-east
					// (ln2) corners of the view.
					Point p1 = new Point(0, MAP_HEIGHT);
					Point p2 = new Point(MAP_WIDTH, 0);
					LatLng ln1 = aMap.getProjection().fromScreenLocation(p1);
					LatLng ln2 = aMap.getProjection().fromScreenLocation(p2);
					int index = 0;
					LatLngBounds latLngBounds = new LatLngBounds(
							Utils.minLatLng, Utils.maxLatLng);
					// Nothing is requested unless the view overlaps the service area from
					// Utils.minLatLng to Utils.maxLatLng.
					if (latLngBounds.contains(ln1) || latLngBounds.contains(ln2)
							|| (ln1.latitude <= Utils.maxLatLng.latitude
									&& ln2.latitude >= Utils.minLatLng.latitude
									&& ln1.longitude <= Utils.maxLatLng.longitude
									&& ln2.longitude >= Utils.minLatLng.longitude)) {
						for (int i = 0; i < tileMap.size(); i++) {
							// The loop returns at once if a camera move is flagged or the overlay
							// is off.
							if (mapIsMove) {
								return null;
							}
							if (!isReal) {
								return null;
							}
							TileBean bean = tileMap.get(i + "");
							// 网格不在当前视野内
							if (Double.parseDouble(bean.getLat2()) < ln1.latitude
									|| Double.parseDouble(bean.getLng2()) < ln1.longitude
									|| Double.parseDouble(bean.getLat1()) > ln2.latitude
									|| Double.parseDouble(bean.getLng1()) > ln2.longitude
							) {
								// Cell out of view: its marker is destroyed, and status "0" makes
								// MyAsy.onPostExecute discard any download still in flight for it.
								Marker marker = bean.getMarker();
								if (marker != null) {
									marker.destroy();
									bean.setMarker(null);
								}
								bean.setStatus("0");
								bean.setLast(false);
							} else {
								Marker marker = bean.getMarker();
								// Status "1" marks the cell as in view; a cell that already has
								// its image is kept as it is and is not requested again.
								bean.setStatus("1");
								if (marker != null) {
									bean.setLast(false);
									continue;
								}
								// Only the most recently requested cell keeps last set: index
								// points at it, so the previous holder is cleared before this one
								// is flagged. When that cell's download finishes with isVideo on,
								// MyAsy re-adds the video markers.
								tileMap.get(index + "").setLast(false);
								index = i;
								bean.setLast(true);
								if (isReal) {

									LatLng latLng1 = new LatLng(
											Double.parseDouble(bean.getLat1()),
											Double.parseDouble(bean.getLng1()));
									LatLng latLng2 = new LatLng(
											Double.parseDouble(bean.getLat2()),
											Double.parseDouble(bean.getLng2()));
									// A request is made only when a corner of the cell lies inside
									// the service bounds.
									if (latLngBounds.contains(latLng1)
											|| latLngBounds.contains(latLng2)) {
										printEventTime("第" + i + "张路况图开始进入");

										getReal(Double.parseDouble(bean
												.getLat1()), Double
												.parseDouble(bean.getLng1()),
												Double.parseDouble(bean
														.getLat2()), Double
														.parseDouble(bean
																.getLng2()), i
														+ "");

										printEventTime("第" + i + "张路况图结束UI流程");
									}
								}
							}
						}
						return null;
					} else {
						return "";
					}
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
				}
			}.doInBackground("");
		}
	}

	@Override
	public void onMapLoaded() {
		// Creates the video marker icon once.
		if (bitMark == null) {
			bitMark = BitmapDescriptorFactory.fromResource(R.drawable.video_point);
		}
		zoom = aMap.getCameraPosition().zoom;
		// Grid step by zoom: below 13 it is 0.1°, 13 to 14 is 0.06°, 14 to 15 is 0.04°, 15 to 16
		// is 0.02°, and 16 and up is 0.01°.
		if (zoom < 13) {
			flag = 0.1;
		} else if (zoom >= 13 && zoom < 14) {
			flag = 0.06;
		} else if (zoom >= 14 && zoom < 15) {
			flag = 0.04;
		} else if (zoom >= 15 && zoom < 16) {
			flag = 0.02;
		} else {
			flag = 0.01;
		}
		initTile();
		// zoom was just set to the current zoom, so this call skips the zoom-change branch and
		// goes straight to the tile pass over the new grid. The camera listener is attached only
		// afterwards, so camera changes before the map has loaded are not handled.
		onCameraChangeFinish(null);
		aMap.setOnCameraChangeListener(this);// 监听视野改变事件
	}

	/**
	 * Rebuilds tileMap as a row-by-row grid from Utils.minLatLng to Utils.maxLatLng with cell edge
	 * flag, clamping the last row and column to the max bound. For example, a latitude span of
	 * 0.05 with flag 0.02 gives rows 0–0.02, 0.02–0.04 and 0.04–0.05. Each cell stores its corners
	 * and center as strings and takes the next index as its key.
	 */
	private void initTile() {
		inVisibleMarkers();
		canelAsy();
		// Held true while the grid is rebuilt, so a tile pass sees a move in progress and stops.
		mapIsMove = true;
		int count = 0;
		if (tileMap == null) {
			tileMap = new HashMap<String, TileBean>();
		}
		tileMap.clear();
		double i = Utils.minLatLng.latitude;
		double j = Utils.minLatLng.longitude;
		while (i < Utils.maxLatLng.latitude) {// 按flag步长划分网格并求中心点
			double i2;
			if (i + flag <= Utils.maxLatLng.latitude) {
				i2 = i + flag;
			} else {
				i2 = Utils.maxLatLng.latitude;
			}
			while (j < Utils.maxLatLng.longitude) {
				double j2;
				if (j + flag < Utils.maxLatLng.longitude) {
					j2 = j + flag;
				} else {
					j2 = Utils.maxLatLng.longitude;
				}
				TileBean bean = new TileBean();
				bean.setLat1(i + "");// 左下纬度
				bean.setLng1(j + "");// 左下经度
				bean.setLat2(i2 + "");// 右上纬度
				bean.setLng2(j2 + "");// 右上经度
				bean.setcLat(((i2 - i) / 2 + i) + "");
				bean.setcLng(((j2 - j) / 2 + j) + "");
				tileMap.put(count + "", bean);
				count++;
				j = j2;
			}
			// Longitude restarts at the west edge for each new row.
			j = Utils.minLatLng.longitude;
			i = i2;
		}
		mapIsMove = false;
	}

	/**
	 * Turns one grid cell into a download. The cell's on-screen width and height in pixels become
	 * the image size, and both corners are converted with Utils.getRealGpsData before being passed
	 * to MyAsy. tag is the cell's key in tileMap, so the result can find its cell.
	 */
	private void getReal(double lat1, double lng1, double lat2, double lng2,
			String tag) {
		LatLng latLng1 = new LatLng(lat1, lng1);
		LatLng latLng2 = new LatLng(lat2, lng2);
		Point point1 = aMap.getProjection().toScreenLocation(latLng1);
		Point point2 = aMap.getProjection().toScreenLocation(latLng2);
		int width = Math.abs(point1.x - point2.x);
		int height = Math.abs(point1.y - point2.y);
		double[] d = Utils.getRealGpsData(context, latLng1.latitude,
				latLng1.longitude, false);
		LatLng latLng1R = new LatLng(d[0], d[1]);
		double[] d1 = Utils.getRealGpsData(context, latLng2.latitude,
				latLng2.longitude, false);
		LatLng latLng2R = new LatLng(d1[0], d1[1]);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lng1", latLng1R.longitude + "");
		map.put("lat1", latLng1R.latitude + "");
		map.put("lng2", latLng2R.longitude + "");
		map.put("lat2", latLng2R.latitude + "");
		map.put("width", width + "");
		map.put("height", height + "");
		map.put("tag", tag + "");
		MyAsy asy = new MyAsy();
		try {
			// Uses the application's limited executor when sysApplication.isAndroid3 reports true,
			// otherwise the default execute. A failure to start is ignored, but the task is still
			// tracked in asyList.
			if (sysApplication.isAndroid3()) {
				asy.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), map);
			} else {
				asy.execute(map);
			}
		} catch (Exception e) {

		}
		asyList.add(asy);
	}

	/**
	 * Destroys every tile marker and marks every cell out of view; last flags are left unchanged.
	 */
	private void inVisibleMarkers() {
		for (int i = 0; i < tileMap.size(); i++) {
			Marker marker = tileMap.get(i + "").getMarker();
			if (marker != null) {
				marker.destroy();
				tileMap.get(i + "").setMarker(null);
			}
			tileMap.get(i + "").setStatus("0");
		}
	}

	/**
	 * Returns null when the connection or the decoding fails, including out-of-memory during
	 * decoding; the stream is closed whenever one was opened.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap mBitmap = null;
		InputStream in = getBitmapInputStream(url);
		try {
			mBitmap = BitmapFactory.decodeStream(in,
					null, FileServiceAbstractDetails.mOptions);
		} catch (OutOfMemoryError err) {
			;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return mBitmap;
	}

	/**
	 * Opens a GET connection and returns a buffered stream of the body. On any failure it
	 * disconnects and returns null; on success the connection stays open for the caller's read.
	 */
	private InputStream getBitmapInputStream(String url) {
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			URL newurl = new URL(url);
			conn = (HttpURLConnection) newurl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			inputStream = new BufferedInputStream(conn.getInputStream());
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return inputStream;
	}

	private void canelMk() {
		if (mk != null) {
			mk.hideInfoWindow();
			mk.remove();
		}
	}
	
	@Override
	public void onMapLongClick(LatLng latLng) {
		// Removes the previous pin and starts a nearby-road lookup, which GetRoad reads from
		// mkLatLng.
		canelMk();
		mkLatLng = latLng;
		if (sysApplication.isAndroid3()) {
			new GetRoad().executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			new GetRoad().execute("");
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A map tap clears the pin and closes every video marker's info window.
		canelMk();
		for (Marker marker : markerList) {
			marker.hideInfoWindow();
		}
	}

	/**
	 * Adds one marker per video row, reading northPoint as latitude and eastPoint as longitude.
	 * The marker title is the row index as text, and latLngs is filled in the same order; this is
	 * how CustomInfoWindowAdapter maps a marker back to its row.
	 */
	private void addMarkersToMap() {
		latLngs = new LatLng[dataList.size()];
		bitMark = BitmapDescriptorFactory.fromResource(R.drawable.video_point);
		for (int i = 0; i < dataList.size(); i++) {
			LatLng latLng = new LatLng(
					Double.parseDouble(dataList.get(i).get(
							"northPoint")), Double
							.parseDouble(dataList.get(i)
									.get("eastPoint")));
			Marker marker = aMap.addMarker(new MarkerOptions()
					.position(latLng).title(i + "").icon(bitMark));
			markerList.add(marker);
			latLngs[i] = latLng;
		}
	}
	

	/**
	 * Removes all video markers from the map and empties markerList, which menuClick uses as the
	 * on/off state of the video layer.
	 */
	private void cancelMarkersFromMap() {
		for (Marker mk:markerList) {
			mk.remove();
		}
		markerList.clear();
	}

	LatLng[] latLngs;
	BitmapDescriptor bitMark;

	/**
	 * Copies every video row from the local database into dataList as string maps, then closes the
	 * cursor through the data source.
	 */
	private void getList() {
		dataList = new ArrayList<HashMap<String, String>>();
		TrafficVideoDS ds = new TrafficVideoDS(context);
		Cursor cursor = ds.queryVideo();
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
		ds.close(cursor);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		/**
		 * One inflated view is shared by every info window and is refilled by render each time.
		 */
		private View mWindow = getLayoutInflater().inflate(R.layout.realway_menu2_map_item1, null);
		TextView textAddress;
		String addressName;

		public CustomInfoWindowAdapter() {
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Only video markers get this window; the long-press pin and tile markers get null
			// here.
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
			final String title = marker.getTitle();
			TextView textName = ((TextView) view.findViewById(R.id.txt1));
			textAddress = ((TextView) view.findViewById(R.id.txt2));
			// addr points at this window's address view so that the asynchronous reverse-geocode
			// reply can fill it.
			addr = textAddress;
			textName.setText(dataList.get(Integer.parseInt(title)).get("videroadName"));
			
			// Asks for the address within 200 metres of the video point; the answer arrives in
			// onRegeocodeSearched.
			LatLonPoint latLonPoint =new LatLonPoint(latLngs[Integer.parseInt(title)].latitude, latLngs[Integer.parseInt(title)].longitude);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			// The row index stored as the tag lets the click handler open the video screen for
			// that row.
			view.setTag(title);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int positon = Integer.parseInt(v.getTag().toString());
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", dataList.get(positon));
					Utils.startActivity(context, bundle,
							RealWay_menu2_video.class);
				}
			});
		}
	}

	TextView addr = null;

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode CODE_AMAP_SUCCESS is treated as success. Other codes leave the address blank.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Writes the formatted address into the most recently rendered info window; a missing
			// result or address leaves it unchanged.
			if (result != null&& result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				addr.setText(addressName);
			}
		}
	}
	
	/**
	 * Each menu item first reports its use through WebCallBackUtil with the member number,
	 * printing any exception that call throws, and then acts.
	 */
	public void menuClick(View v) {// 菜单选择
		switch (v.getId()) {
		case R.id.imgJian:
			try {
				new WebCallBackUtil(context, "路况好行_简图", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.startActivity(context, RealWayJianTu.class);
			break;
		case R.id.imgMyLine:
			try {
				new WebCallBackUtil(context, "路况好行_路线", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("choise", realWayChoise);
			Utils.startActivity(context, bundle, RealWayMainActivity.class);
			break;
		case R.id.imgCallback:
			try {
				new WebCallBackUtil(context, "路况好行_路况回报", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.startActivity(context, RealWay_menu4.class);
			break;
		case R.id.imgVideo:
			try {
				new WebCallBackUtil(context, "路况好行_视频", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The video layer counts as on when markerList is non-empty. A press adds or removes
			// all video markers and updates isVideo, which MyAsy also checks.
			if(markerList.size()==0){
				addMarkersToMap();
				isVideo = true;
				((ImageView)v).setImageResource(R.drawable.img_bus_video_on);
			}else{
				cancelMarkersFromMap();
				isVideo = false;
				((ImageView)v).setImageResource(R.drawable.img_bus_video_off);
			}
			break;
		case R.id.imgWay:
			try {
				new WebCallBackUtil(context, "路况好行_路况", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Turning the overlay off clears isReal so that any tile pass stops, then removes tile
			// markers and cancels downloads. Turning it on sets isReal before running a tile pass
			// for the current view.
			if(mapRelative.getVisibility()==View.VISIBLE){
				inVisibleMarkers();
				isReal = false;
				canelAsy();
				mapRelative.setVisibility(View.GONE);
				((ImageView)v).setImageResource(R.drawable.img_bus_way_off);
			}else{
				isReal = true;
				onCameraChangeFinish(null);
				((ImageView)v).setImageResource(R.drawable.img_bus_way_on);
				mapRelative.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Downloads one tile image in the background and places it on the map in onPostExecute.
	 */
	private class MyAsy extends
			AsyncTask<HashMap<String, String>, String, String> {
		HashMap<String, String> map;
		Bitmap bitmap;

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			printEventTime("请求图片开始");
			map = params[0];
			try {
				// Corners are projected with Utils.ToMercator into an EPSG:3857 bounding box for a
				// WMS GetMap request. WIDTH and HEIGHT are the cell's pixel size from getReal, so
				// the returned PNG matches the cell's size on screen. The base address can be set
				// with the zhhx.server.wms system property.
				double[] b1 = Utils.ToMercator(Double.parseDouble(map.get("lng1")),Double.parseDouble(map.get("lat1")));
				double[] b2 = Utils.ToMercator(Double.parseDouble(map.get("lng2")),Double.parseDouble(map.get("lat2")));
				String url = System.getProperty("zhhx.server.wms", "http://203.0.113.10:8080/geoserver/wms/") + "?LAYERS=lta_message&TRANSPARENT=true&SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&STYLES=&EXCEPTIONS=application%2Fvnd.ogc.se_inimage&FORMAT=image%2Fpng&SRS=EPSG:3857" + "&BBOX="
						+ b1[0] + "," + b1[1] + "," + b2[0] + "," + b2[1]+ "&WIDTH=" + map.get("width") + "&HEIGHT="+ map.get("height");
				bitmap = downloadBitmap(url);
				Log.e("url",url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				TileBean bean = tileMap.get(map.get("tag"));
				// The image is used only if the cell is still in view (status "1"); if the cell
				// left the view in the meantime, the image is not placed. The marker is anchored
				// at its center and placed at the cell's center point.
				if (bitmap != null && bean.getStatus().equals("1")) {
					try {
						Log.e("1111",map.get("width") + "&HEIGHT="+ map.get("height"));
						if (bean.getMarker() == null) {
							bean.setMarker(aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(new LatLng(
											Double.parseDouble(bean.getcLat()),Double.parseDouble(bean.getcLng())))));
						} else {
							bean.getMarker().destroy();
							bean.setMarker(aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(new LatLng(
											Double.parseDouble(bean.getcLat()),Double.parseDouble(bean.getcLng())))));
						}
					} catch (Exception e) {
						bitmap.recycle();
					}
					// Kept so that canelAsy can recycle it later.
					bitmapList.add(bitmap);
				}
				// When the last requested cell finishes and the video layer is on, the video
				// markers are removed and added again after the tile images. Because isVideo
				// starts true, this is also how the video markers first appear.
				if (bean.isLast()&&isVideo) {
					cancelMarkersFromMap();
					addMarkersToMap();
				}
			} catch (Exception e) {

			}
			printEventTime("请求图片结束");
			super.onPostExecute(result);
		}
	}

	
	/**
	 * On first launch only, seeds the route table with a default route when it is empty, then
	 * stores hasFirst = 1 so this does not run again; -1 means the key is absent.
	 */
	private void initRealway() {
		SharedPreferences sharedPreferences = getSharedPreferences("ZHHX", MODE_PRIVATE);
		int hasFirst = sharedPreferences.getInt("hasFirst", -1);
		MyRoadDs ds = new MyRoadDs(context);
		if (hasFirst == -1) {
			Cursor cursor = ds.queryMyRoad();
			if (cursor.getCount() == 0) {
				ds.insertMyRoad("我的路线", "香洲区吉大街道办海大社区",
						"22.250479", "113.575901", "珠海市香洲区全球通大厦",
						"22.236586", "113.583886", "2");
			}
			cursor.close();
			
			SharedPreferences.Editor mEditor = sharedPreferences.edit();
			mEditor.putInt("hasFirst", 1);
			mEditor.commit();
		}
		ds.close();
	}

	
	private List<HashMap<String, String>> roadList;

	/**
	 * Looks up roads near the long-pressed point through the QueryNearbyRoads web service and
	 * shows them in the list.
	 */
	private class GetRoad extends AsyncTask<String, String, String> {
		private List<HashMap<String, String>> nearRoads = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			layoutLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			nearRoads.clear();
			
			double[] dble = Utils.getRealGpsData(context, mkLatLng.latitude, mkLatLng.longitude,false);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "QueryNearbyRoads");
			// X carries the converted longitude and Y the latitude, with Radius set to 300.
			paramMap.put("X", dble[1] + "");
			paramMap.put("Y", dble[0] + "");
			paramMap.put("Radius", "300");
			paramMap.put("LX", "0");
			paramMap.put("LY", "0");
			paramMap.put("RX", "0");
			paramMap.put("RY", "0");
			paramMap.put("RoadLevel", "");
			try {
				String result = WebServiceUtil.webServiceRequestTemplate(context,paramMap.get("method"), paramMap, "周边路况");
			
				JSONObject jsonResultObject = new JSONObject(result);
				// The reply holds the road array under QueryNearbyRoadsResp, in Road.
				JSONObject queryDistrictRoadsResp = jsonResultObject.getJSONObject(paramMap.get("method") + "Resp");
				JSONArray jsonArray = queryDistrictRoadsResp.getJSONArray("Road");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String,String> dataMap = new HashMap<String,String>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("ID");
					String title = jsonObject.getString("Title");
					String Alias = jsonObject.getString("Alias");
					String Direction = jsonObject.getString("Direction");
					
					dataMap.put("ID", id);
					dataMap.put("Title", title);
					dataMap.put("Alias", Alias);
					dataMap.put("Direction", Direction);
					
					// Roads are kept in arrival order, and duplicates by Title are dropped in
					// favor of the first one: titles A, B, A give A, B.
					if(i>0){
						boolean isSame = false;
						for (HashMap<String,String> map : nearRoads) {
							if(dataMap.get("Title").equals(map.get("Title"))){
								isSame = true;
							}
						}
						if(!isSame){
							nearRoads.add(dataMap);
						}
					}else{
						nearRoads.add(dataMap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure "error" is returned, but onPostExecute still shows whatever roads
				// were parsed before it.
				return "error";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Replaces the list contents with the new roads and drops a pin at the pressed point,
			// using the mkB icon loaded in onResume.
			layoutLoading.setVisibility(View.GONE);
			roadList.clear();
			roadList.addAll(nearRoads);
			mk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(mkB)
					.position(mkLatLng).title("点击选择"));
			if(adapter==null){
				adapter = new RoadAdapter();
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The road panel opens only when at least one road was found; otherwise a toast asks
			// for another point.
			if (roadList.size() > 0) {
				layout1.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.show(context, "暂无数据，请重新选定");
			}
			super.onPostExecute(result);
		}
	}
	
	private class Wrapper {
		TextView textView;
	}
	
	/**
	 * Lists road titles from roadList and reuses rows through the Wrapper holder; getItem returns
	 * the position, not the row.
	 */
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
		public View getView(int position, View view, ViewGroup parent) {
			Wrapper wrapper = null;
			if (view == null) {
				view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.road_marker_item, parent, false);
				wrapper = new Wrapper();
				wrapper.textView = (TextView) view.findViewById(R.id.textView);
				view.setTag(wrapper);
			} else {
				wrapper = (Wrapper) view.getTag();
			}
			wrapper.textView.setText(roadList.get(position).get("Title"));
			return view;
		}
	}

	@Override
	protected void onResume() {
		// Marker icons are loaded on every resume, before GetRoad uses mkB.
		mkB = BitmapDescriptorFactory.fromResource(R.drawable.port_icon_line);
		mkP = BitmapDescriptorFactory.fromResource(R.drawable.user_point);
		super.onResume();
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		super.onLocationChanged(aLocation);
		if (aLocation != null) {
			userLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
		}
	}

	/**
	 * Sets the list height to the sum of the first three item heights plus one divider for each
	 * gap between all items. With five 40-pixel items and 1-pixel dividers, that is 120 + 4 = 124.
	 * Returns early when no adapter is set.
	 */
	public static void setListViewHeight1(ListView listView) {
		RoadAdapter listAdapter = (RoadAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null,listView);
			listItem.measure(0, 0);
			if(i<3){
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops any tile pass, then removes the video markers, the tile markers and the pin before
		// the base class tears down.
		mapIsMove = true;
		cancelMarkersFromMap();
		if(markerList.size()>0){
			for (Marker mk : markerList) {
				mk.destroy();
			}
		}
		inVisibleMarkers();
		if(mk!=null){
			mk.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * isReal gates tile requests, and isVideo makes the video markers get re-added after tile
	 * loads; both start on.
	 */
	boolean isReal = true;
	boolean isVideo = true;
	
	/**
	 * Passed to the route screen under the key choise.
	 */
	Integer realWayChoise = 0;
	HashMap<String, String> roadMap = new HashMap<String,String>();
	/**
	 * Video markers in dataList order; an empty list means the video layer is off.
	 */
	List<Marker> markerList = new ArrayList<Marker>();
	List<HashMap<String,String>> dataList;
}
