/*
 * Shows a map with the user's saved routes and overlays server-rendered map images on a grid of
 * tiles. Saved routes are read from MyRoadDs into dataList and a list; tapping a row starts an
 * AMap bus, drive or walk search, and the first path found is drawn as a route overlay. Once the
 * map loads, onMapLoaded sizes the tile grid from the zoom level and builds tileMap, then
 * onCameraChangeFinish requests a WMS image for each visible tile that has none, through getReal
 * and MyAsy. Each image arrives as a marker centred on its tile. After the image for the last tile
 * requested in a pass, the stored route is drawn again.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.tordalix.ZHHX.cache.FileServiceAbstractDetails;
import com.tordalix.ZHHX.utils.AMapUtil;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyOfRealWayMainActivity extends M2Activity implements AMap.OnMapLoadedListener,
		AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	ImageView userCenter = null;
	int count = 60;
	ImageView imgView;
	ListView listView;
	String showType = "1";
	public double geoLat = 0;
	public double geoLng = 0;
	/**
	 * Selected row index passed to the adapter; only ever set to -1 here, so each list reload
	 * starts with no row highlighted.
	 */
	int choise = -1;
    TextView text_title;
	boolean isMapFinish = false;
	/**
	 * Number of saved routes from the latest query; the add screen receives num + 1 as its index.
	 */
	private int num = 0;
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * True while the camera moves or the activity is paused; the tile pass loop stops as soon as
	 * it is true.
	 */
	boolean mapIsMove = false;
	/**
	 * Image downloads still running, so initTile can cancel them; guarded by its own monitor
	 * because MyAsy adds and removes entries.
	 */
	List<MyAsy> asyList = new ArrayList<MyAsy>();
	/**
	 * Edge length of each grid tile in degrees, chosen by zoom band in onMapLoaded.
	 */
	double flag = 0;
	ImageView mapImg;
	/**
	 * Last zoom level that onCameraChangeFinish accepted, used to detect crossing a zoom band.
	 */
	float zoom = 0;
	/**
	 * Grid tiles keyed by their decimal index "0", "1", … in build order; the loops read keys 0 to
	 * size-1, so the keys must stay contiguous.
	 */
	private HashMap<String, TileBean> tileMap = new HashMap<String, TileBean>();
	List<Marker> realList = new ArrayList<Marker>();
	LinearLayout mapLayout;
	RelativeLayout mapRelative;
	/**
	 * Measured size of the map container in pixels, captured once before first draw and used as
	 * the screen corners for the visible bounds.
	 */
	private int MAP_WIDTH;
	private int MAP_HEIGHT;
	LatLonPoint myLatLonPoint;
	boolean isFirst = true;
	private RouteOverlay routeOverlay;
	/**
	 * Result of the last successful route search and its first path; kept so MyAsy can redraw the
	 * route after tile images are placed.
	 */
	private RouteResult routeResult;
	private LinearLayout routeNav;
	private ImageButton routePre;
	private ImageButton routeNext;
	private RouteSearch routeSearch;
	MyRoadListAdapter myRoadListAdapter;
	/**
	 * Strategy value passed to each route query.
	 */
	private int mode = 0;
	private Path route;
	/**
	 * Travel mode of the tapped route as stored: "1" bus, "2" drive, "3" walk; searchRouteResult
	 * branches on it.
	 */
	String Models = "";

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
				// The add screen gets the next index after the current route count, e.g. 3 saved
				// routes give index 4.
				bundle.putInt("index", num+1);
				Utils.startActivity(context, bundle,
						RealWayAddMyRoadActivity.class);
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		init();
		text_title = (TextView) findViewById(R.id.text_title);

		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		mapRelative = (RelativeLayout) findViewById(R.id.mapRelative);
		// Measured size is only known after layout, so it is read in the first pre-draw pass and
		// the listener removes itself to run once.
		ViewTreeObserver vto = mapRelative.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				MAP_WIDTH = mapRelative.getMeasuredWidth();
				MAP_HEIGHT = mapRelative.getMeasuredHeight();
				mapRelative.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}

		});
		routeNav = (LinearLayout) findViewById(R.id.LinearLayoutLayout_index_bottom);
		routePre = (ImageButton) findViewById(R.id.pre_index);
		routeNext = (ImageButton) findViewById(R.id.next_index);
		// onResume runs after onCreate and calls loadMyRoad1, which replaces this adapter,
		// listener and title.
		loadMyRoad();
		listView = (ListView) findViewById(R.id.listView);

	}

	@Override
	protected void onResume() {
		// Reloads the list on every resume, so routes saved on the add screen appear when the user
		// returns.
		loadMyRoad1();
		// The map listeners, including the one that starts the tile grid, are registered only when
		// AMapUtil.checkReady accepts the map.
		if (AMapUtil.checkReady(this, aMap)) {
			setUpMap();
		}
		super.onResume();
	}

	/**
	 * 加载我的路线列表
	 */
	public void loadMyRoad1() {
		// Cleared first so a reload replaces the rows instead of appending duplicates.
		dataList.clear();
		text_title.setText("我的路线");
		MyRoadDs ds = new MyRoadDs(context);
		Cursor cursor = ds.queryMyRoad();
		if (cursor.getCount() > 0) {
			num=cursor.getCount();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> tempMap = new HashMap<String, String>();
				tempMap.put("_ID", cursor.getString(cursor.getColumnIndex("_ID")));
				tempMap.put("Name",
						cursor.getString(cursor.getColumnIndex("Name")));
				tempMap.put("FromAddressName", cursor.getString(cursor
						.getColumnIndex("FromAddressName")));
				tempMap.put("FromLat",
						cursor.getString(cursor.getColumnIndex("FromLat")));
				tempMap.put("FromLng",
						cursor.getString(cursor.getColumnIndex("FromLng")));
				tempMap.put("ToAddressName", cursor.getString(cursor
						.getColumnIndex("ToAddressName")));
				tempMap.put("ToLat",
						cursor.getString(cursor.getColumnIndex("ToLat")));
				tempMap.put("ToLng",
						cursor.getString(cursor.getColumnIndex("ToLng")));
				tempMap.put("Models",
						cursor.getString(cursor.getColumnIndex("Models")));
				cursor.moveToNext();
				dataList.add(tempMap);
			}
		}
		cursor.close();
		ds.close();
		listView = (ListView) findViewById(R.id.listView1);
		myRoadListAdapter = new MyRoadListAdapter(context, dataList);
		// Each reload starts with no row highlighted, because choise stays -1.
		myRoadListAdapter.setCurrentIndex(choise);
		listView.setAdapter(myRoadListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are refused with a toast until onMapLoaded has set isMapFinish, since the
				// search draws on the map.
				if(isMapFinish==true){
					// Tapping the row that is already selected does nothing, so the same search is
					// not run again.
					if(myRoadListAdapter.getCurrentIndex()!=position){
						myRoadListAdapter.setCurrentIndex(position);
						myRoadListAdapter.notifyDataSetChanged();
						String ToLat = dataList.get(position).get("ToLat");
						String ToLng = dataList.get(position).get("ToLng");
			            Models=dataList.get(position).get("Models");
			            // Each listed mode value sets the same strategy 0.
			            if(Models.trim().equals("1")){					
			    			mode = 0;
			    		}if(Models.trim().equals("2")){					
			    			mode = 0;
			    		}if(Models.trim().equals("3")){					
			    			mode = 0;
			    		}
			    		// Coordinates are stored as strings; Double.parseDouble throws on a null
			    		// or non-numeric value, so stored rows must hold numbers.
			    		LatLonPoint endPoint= new LatLonPoint(Double.parseDouble(ToLat),Double.parseDouble(ToLng));
			    		new LatLng(Double.parseDouble(ToLat),Double.parseDouble(ToLng));
						String FromLat = dataList.get(position).get("FromLat");
						String FromLng = dataList.get(position).get("FromLng");
						LatLonPoint startPoint= new LatLonPoint(Double.parseDouble(FromLat),Double.parseDouble(FromLng));
						searchRouteResult(startPoint, endPoint);
					}
				}else{
					Toast.makeText(context, "地图正在加载中,请稍后...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加载我的路况列表
	 */
	public void loadMyRoad() {
		dataList.clear();
		text_title.setText("我的路况");
		MyRoadDs ds = new MyRoadDs(context);
		Cursor cursor = ds.queryMyRoad();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			num=cursor.getCount();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> tempMap = new HashMap<String, String>();
				tempMap.put("_ID", cursor.getString(cursor.getColumnIndex("_ID")));
				tempMap.put("Name",
						cursor.getString(cursor.getColumnIndex("Name")));
				tempMap.put("FromAddressName", cursor.getString(cursor
						.getColumnIndex("FromAddressName")));
				tempMap.put("FromLat",
						cursor.getString(cursor.getColumnIndex("FromLat")));
				tempMap.put("FromLng",
						cursor.getString(cursor.getColumnIndex("FromLng")));
				tempMap.put("ToAddressName", cursor.getString(cursor
						.getColumnIndex("ToAddressName")));
				tempMap.put("ToLat",
						cursor.getString(cursor.getColumnIndex("ToLat")));
				tempMap.put("ToLng",
						cursor.getString(cursor.getColumnIndex("ToLng")));
				tempMap.put("Models",
						cursor.getString(cursor.getColumnIndex("Models")));
				cursor.moveToNext();
				dataList.add(tempMap);
			}
		}
		cursor.close();
		ds.close();
		listView = (ListView) findViewById(R.id.listView1);
		myRoadListAdapter = new MyRoadListAdapter(context, dataList);
		myRoadListAdapter.setCurrentIndex(choise);
		listView.setAdapter(myRoadListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				 // Unlike loadMyRoad1, this handler searches on every tap, including repeat taps,
				 // and also marks the destination.
				 if (isMapFinish == true) {
					myRoadListAdapter.setCurrentIndex(position);
					myRoadListAdapter.notifyDataSetChanged();
					String ToLat = dataList.get(position).get("ToLat");
					String ToLng = dataList.get(position).get("ToLng");
					String Models = dataList.get(position).get("Models");
					if (Models.trim().equals("1")) {
						mode = 0;
					}
					if (Models.trim().equals("2")) {
						mode = 0;
					}
					if (Models.trim().equals("3")) {
						mode = 0;
					}
					LatLonPoint endPoint = new LatLonPoint(
							Double.parseDouble(ToLat), Double
									.parseDouble(ToLng));
					LatLng latng = new LatLng(Double.parseDouble(ToLat),
							Double.parseDouble(ToLng));
					// Anchor 0.5, 1.0 puts the bottom centre of the end icon on the destination;
					// its title " " is not "0", so onMarkerClick does not treat it as a tile
					// image.
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
							.icon(
									BitmapDescriptorFactory
											.fromResource(R.drawable.end))
							.position(latng).title(" "));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latng,
							14));
					
					String FromLat = dataList.get(position).get("FromLat");
					String FromLng = dataList.get(position).get("FromLng");
					LatLonPoint startPoint = new LatLonPoint(
							Double.parseDouble(FromLat), Double
									.parseDouble(FromLng));	
					searchRouteResult(startPoint, endPoint);
				} else {
					Toast.makeText(context, "地图正在加载中,请稍后...",
							Toast.LENGTH_SHORT).show();
				}
            }
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Id 98 is the progress dialog shown during route searches; id 97 uses the GPS message;
		// other ids go to the superclass.
		switch (id) {
		case 97:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.log_Gps));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back cancels the dialog even though it is not cancelable, and returning true
					// consumes every other key.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
					}
					return true;
				}

			});
			break;
		case 98:
			ProgressDialog progressDialog1 = new ProgressDialog(this);
			dialog = progressDialog1;
			progressDialog1.setMessage(getString(R.string.log_progress));
			progressDialog1.setIndeterminate(true);
			progressDialog1.setCancelable(false);
			progressDialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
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
	 * 添加我的路线
	 */
	public void addMyRoadClick(View view) {
		Utils.startActivity(context, RealWayAddMyRoadActivity.class);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// getMap is called only once; routeSearch delivers its results to the on*RouteSearched
		// callbacks below.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMapLocationManager =  LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		// onMapLoaded builds the tile grid and only then registers the camera listener.
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
		UiSettings mUiSettings= aMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);//旋转手势
		mUiSettings.setTiltGesturesEnabled(false);//倾斜手势
		// The built-in traffic layer is off; the overlays on this map come from the tile images.
		aMap.setTrafficEnabled(false);//实时路况信息
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Info windows are hidden only for markers collected by onMarkerClick; setting mapIsMove
		// stops any tile pass still looping.
		for(Marker mar : markerList) {
			mar.hideInfoWindow();
		}
		mapIsMove = true;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		mapIsMove = false;
		// Below zoom 12 all tile images are removed and none are requested; zoom is not recorded
		// in this case.
		if (aMap.getCameraPosition().zoom < 12f) {
			inVisibleMarkers();
		} else {
			if (aMap.getCameraPosition().zoom != zoom) {
				// The zoom is capped at 16. Example: the user stops at 17, a toast shows, zoom is
				// recorded as 17 and the camera is moved to 16; the next finish event sees the
				// recorded 17 and rebuilds the grid and its images for 16 through onMapLoaded.
				if (zoom > 16f) {
					this.onMapLoaded();
					return;
				} else if (aMap.getCameraPosition().zoom > 16f) {
					Toast.makeText(context, "已放至最大", 1000).show();
					zoom = aMap.getCameraPosition().zoom;
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
					return;
				} else {
					if (zoom < 14f) {
						if (aMap.getCameraPosition().zoom >= 14f) {
							this.onMapLoaded();
							return;
						}
					} else if (zoom < 15f) {
						if (aMap.getCameraPosition().zoom >= 15f
								|| aMap.getCameraPosition().zoom < 14f) {
							this.onMapLoaded();
							return;
						}
					} else {
						if (aMap.getCameraPosition().zoom < 15f) {
							this.onMapLoaded();
							return;
						}
					}
				}
				zoom = aMap.getCameraPosition().zoom;
				inVisibleMarkers();
			}

			// doInBackground is called directly rather than through execute, so the pass runs on
			// the calling thread and onPostExecute is never invoked.
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... params) {

					// Bottom-left and top-right screen corners give the south-west and north-east
					// corners of the visible map.
					Point point1 = new Point(0, MAP_HEIGHT); // 左下
					Point point2 = new Point(MAP_WIDTH, 0);// 右上
					LatLng ln1 = aMap.getProjection().fromScreenLocation(point1);
					LatLng ln2 = aMap.getProjection().fromScreenLocation(point2);
					int index = 0;
					for (int i = 0; i < tileMap.size() && mapIsMove == false; i++) {
						TileBean bean = tileMap.get(i + "");
						// A tile is out of view if it lies wholly south or west of the visible
						// area, or (next branch) wholly north or east; its image is removed and
						// its status reset.
						if (Double.parseDouble(bean.getLat2()) < ln1.latitude
								|| Double.parseDouble(bean.getLng2()) < ln1.longitude) {
							Marker marker = bean.getMarker();
							if (marker != null) {
								marker.destroy();
								bean.setMarker(null);
							}
							bean.setStatus("0");
							bean.setLast(false);
						} else if (Double.parseDouble(bean.getLat1()) > ln2.latitude
								|| Double.parseDouble(bean.getLng1()) > ln2.longitude) {
							Marker marker = bean.getMarker();
							if (marker != null) {
								marker.destroy();
								bean.setMarker(null);
							}
							bean.setStatus("0");
							bean.setLast(false);
						} else {
							// Visible tiles get status "1"; a tile that already has an image is
							// not requested again.
							Marker marker = bean.getMarker();
							bean.setStatus("1");
							if (marker != null)
								bean.setLast(false);
							else {
								// index holds the previously requested tile, so its last flag is
								// cleared and only the final tile requested in this pass keeps
								// isLast. On the first request it clears tile "0".
								tileMap.get(index + "").setLast(false);
								index = i;
								bean.setLast(true);
								// Requests the image for the tile's south-west and north-east
								// corners, tagged with its key.
								getReal(Double.parseDouble(bean.getLat1()),
										Double.parseDouble(bean.getLng1()),
										Double.parseDouble(bean.getLat2()),
										Double.parseDouble(bean.getLng2()),
										(i + ""));
							}
						}

					}

					return null;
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
		// isMapFinish enables list taps from here on.
		isMapFinish = true;
		zoom = aMap.getCameraPosition().zoom;
		// Zoom bands give tile sizes: e.g. zoom 13 gives 0.04°, 14.5 gives 0.02°, 16 gives 0.01°.
		if (zoom < 14f) {
			flag = 0.04;
		} else if (zoom >= 14f && zoom < 15f) {
			flag = 0.02;
		} else {
			flag = 0.01;
		}
		
		// The grid must exist before the pass in onCameraChangeFinish reads it; the null argument
		// is unused there because it reads the camera position from aMap.
		this.initTile();
		onCameraChangeFinish(null);
		// Registered only after the grid exists, so no camera event reaches onCameraChangeFinish
		// before the first load.
		aMap.setOnCameraChangeListener(this);
	}

	private void initTile() {

		inVisibleMarkers();
		// Downloads for the old grid are cancelled; a cancelled AsyncTask does not reach
		// onPostExecute, so old images are not placed on the new grid.
		synchronized (asyList) {
			for (MyAsy asy : asyList) {
				asy.cancel(true);
			}
			asyList.clear();
		}
		int idx = 0;
		if (tileMap == null)
			tileMap = new HashMap<String, TileBean>();

		tileMap.clear();

		// Rows and columns step by flag from Utils.minLatLng to Utils.maxLatLng, and the last row
		// or column is cut to the maximum. E.g. with flag 0.02 a row starting at L covers L to
		// L+0.02.
		for (double lat1 = Utils.minLatLng.latitude,lat2 = lat1 + flag; lat1 < Utils.maxLatLng.latitude; lat1 = lat2, lat2 += flag) {
			if (lat2 > Utils.maxLatLng.latitude)
				lat2 = Utils.maxLatLng.latitude;
			for (double lng1 = Utils.minLatLng.longitude,lng2 = lng1 + flag; lng1 < Utils.maxLatLng.longitude; lng1 = lng2, lng2 += flag) {
				if (lng2 > Utils.maxLatLng.longitude)
					lng2 = Utils.maxLatLng.longitude;
				TileBean bean = new TileBean();
				bean.setLat1(lat1 + "");
				bean.setLng1(lng1 + "");
				bean.setLat2(lat2 + "");
				bean.setLng2(lng2 + "");
				// Centre is the midpoint of each edge pair, e.g. 22.00 and 22.02 give 22.01; the
				// image marker is centred there.
				bean.setcLat(lat1 + ((lat2 - lat1) / 2) + "");
				bean.setcLng(lng1 + ((lng2 - lng1) / 2) + "");
				// Keys are assigned row by row from 0, matching the index loops elsewhere.
				tileMap.put((idx++) + "", bean);
			}
		}
	}

	private void getReal(double lat1, double lng1, double lat2, double lng2,
			String tag) {
		LatLng latLng1 = new LatLng(lat1, lng1);
		LatLng latLng2 = new LatLng(lat2, lng2);
		// The pixel size of the tile on screen becomes the requested image size, so the image fits
		// the tile at the current zoom.
		Point point1 = aMap.getProjection().toScreenLocation(latLng1);
		Point point2 = aMap.getProjection().toScreenLocation(latLng2);

		int width = Math.abs(point1.x - point2.x);
		int height = Math.abs(point1.y - point2.y);

		// Both corners pass through Utils.getRealGpsData before being sent; the pixel size above
		// is measured from the unconverted corners.
		double[] d = Utils.getRealGpsData(context, latLng1.latitude,
				latLng1.longitude, false);
		latLng1 = new LatLng(d[0], d[1]);

		d = Utils.getRealGpsData(context, latLng2.latitude, latLng2.longitude,
				false);
		latLng2 = new LatLng(d[0], d[1]);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lng1", latLng1.longitude + "");
		map.put("lat1", latLng1.latitude + "");
		map.put("lng2", latLng2.longitude + "");
		map.put("lat2", latLng2.latitude + "");
		map.put("width", width + "");
		map.put("height", height + "");
		// The tag is the tileMap key, used in onPostExecute to find the tile again.
		map.put("tag", tag + "");
		MyAsy asy = new MyAsy();
		// Registered before starting, so initTile can cancel it at any point.
		synchronized (asyList) {
			asyList.add(asy);
		}

		// Uses the application's limited executor when sysApplication.isAndroid3() is true,
		// otherwise the default execute.
		if (sysApplication.isAndroid3()) {
			asy
					.executeOnExecutor(
							sysApplication.getLIMITED_TASK_EXECUTOR(), map);
		} else {
			asy.execute(map);
		}
	}

	/**
	 * Downloads one tile image in the background and places it as a marker on the UI thread.
	 */
	private class MyAsy extends AsyncTask<HashMap<String, String>, String, String> {

		HashMap<String, String> map;
		Bitmap bitmap;

		@Override
		protected String doInBackground(HashMap<String, String>... params) {

			map = params[0];

			try {
				// Corners are projected with Utils.ToMercator because the request uses SRS
				// EPSG:3857.
				double[] b1 = Utils.ToMercator(Double.parseDouble(map
						.get("lng1")), Double.parseDouble(map.get("lat1")));
				double[] b2 = Utils.ToMercator(Double.parseDouble(map
						.get("lng2")), Double.parseDouble(map.get("lat2")));

				// A WMS 1.1.1 GetMap request for a transparent PNG whose BBOX is south-west x,y
				// then north-east x,y and whose WIDTH and HEIGHT are the tile's pixel size.
				String url = "http://203.0.113.11:8080/geoserver/wms/?LAYERS=lta_message&TRANSPARENT=true"
						+ "&SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&STYLES=&EXCEPTIONS=application%2Fvnd.ogc.se_inimage"
						+ "&FORMAT=image%2Fpng&SRS=EPSG:3857&BBOX="
						+ (b1[0] + "," + b1[1] + "," + b2[0] + "," + b2[1])
						+ "&WIDTH=" + map.get("width") + "&HEIGHT="
						+ map.get("height");

				// Any failure is printed and leaves bitmap null, so nothing is placed.
				bitmap = downloadBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Removed first so the list holds only tasks still running, whatever happens below.
			synchronized (asyList) {
				asyList.remove(this);
			}
			try {
				TileBean bean = tileMap.get(map.get("tag"));
				// The image is placed only if the tile is still marked visible; tiles reset to "0"
				// by inVisibleMarkers or a later pass discard it.
				if (bitmap != null && bean.getStatus().equals("1")) {
					try {
						// An existing marker is destroyed and replaced, so a tile never holds two
						// images.
						if (bean.getMarker() == null) {				
							bean
									.setMarker(aMap
											.addMarker(new MarkerOptions()
													.title("0")
													.anchor(0.5f, 0.5f)
													.icon(BitmapDescriptorFactory
															.fromBitmap(bitmap))
													.position(
															new LatLng(
																	Double
																			.parseDouble(bean
																					.getcLat()),
																	Double
																			.parseDouble(bean
																					.getcLng())))));
						} else {
							bean.getMarker().destroy();
							bean
									.setMarker(aMap
											.addMarker(new MarkerOptions()
													.title("0")
													.anchor(0.5f, 0.5f)
													.icon(BitmapDescriptorFactory
															.fromBitmap(bitmap))
													.position(
															new LatLng(
																	Double
																			.parseDouble(bean
																					.getcLat()),
																	Double
																			.parseDouble(bean
																					.getcLng())))));
						}
					} catch (Exception e) {
						// If adding the marker fails, the bitmap is freed since no marker holds
						// it.
						bitmap.recycle();
					}
				}

				// Only the tile flagged last in its pass redraws the stored route, after that
				// tile's image has been handled.
				if (bean.isLast() && route != null) {
					
					if (routeOverlay != null){
						routeOverlay.removeFromMap();	
					}				
					// The overlay type follows the stored path class; any path that is neither bus
					// nor drive is treated as a walk path.
					if (route instanceof BusPath) {
						routeOverlay = new BusRouteOverlay(context, aMap,(BusPath) route, routeResult.getStartPos(),routeResult.getTargetPos());
						routeOverlay.removeFromMap();
						((BusRouteOverlay) routeOverlay).addToMap();
					} else if (route instanceof DrivePath) {
						routeOverlay = new DrivingRouteOverlay(context, aMap,(DrivePath) route, routeResult.getStartPos(),routeResult.getTargetPos());
						routeOverlay.removeFromMap();
						((DrivingRouteOverlay) routeOverlay).addToMap();			
					} else {
						routeOverlay = new WalkRouteOverlay(context, aMap,(WalkPath) route, routeResult.getStartPos(),routeResult.getTargetPos());
						routeOverlay.removeFromMap();
						((WalkRouteOverlay) routeOverlay).addToMap();			
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only markers and status change here; last flags stay and running downloads continue, and
	 * initTile does the cancelling.
	 */
	private void inVisibleMarkers() {
		// Every tile is reset to status "0", so images still downloading are discarded.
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
	 * Decodes with the shared FileServiceAbstractDetails.mOptions; an OutOfMemoryError or a failed
	 * stream leaves null, and the stream is closed in every case.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap mBitmap = null;
		InputStream inputStream = getBitmapInputStream(url);
		try {
			mBitmap = BitmapFactory.decodeStream(inputStream,
					null, FileServiceAbstractDetails.mOptions);
		} catch (OutOfMemoryError localOutOfMemoryError) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return mBitmap;
	}

	/**
	 * Any connection or read error is swallowed and returns null, which downloadBitmap turns into
	 * no image.
	 */
	private InputStream getBitmapInputStream(String url) {
		BufferedInputStream inputStream = null;
		try {
			URL imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			inputStream = new BufferedInputStream(conn.getInputStream());
		} catch (Exception e) {
		}
		return inputStream;
	}

	@Override
	protected void onPause() {

		// Removes tile images and sets mapIsMove so a tile pass in progress stops.
		inVisibleMarkers();

		mapIsMove = true;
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
		// Keeps the latest fix as plain coordinates and as a LatLonPoint before passing it on.
		if(location!=null){
			geoLat=location.getLatitude();
			geoLng=location.getLongitude();
			myLatLonPoint= new LatLonPoint(geoLat,geoLng);
		}	
		super.onLocationChanged(location);
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Shows dialog 98, which the matching result callback removes.
		showDialog(98);
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		// Bus queries are limited to the city 珠海 with night routes off; any mode value other than
		// "1", "2" or "3" sends no query.
		if(Models.trim().equals("1")){
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
					"珠海", 0);
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		}else if(Models.trim().equals("2")){
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
					mode, null, null, "");
			
		routeSearch.calculateDriveRouteAsyn(query);	
		}else if(Models.trim().equals("3")){
		 RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo,mode);
		routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * 公交路线查询回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Removes the progress dialog first, whatever the result code.
		removeDialog(98);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Only the first path is used; it and the result are stored so MyAsy can redraw
				// them later.
				BusPath busPath = result.getPaths().get(0);
				route = busPath;
				routeResult = result;
				if (routeOverlay != null)
					routeOverlay.removeFromMap();
				routeOverlay = new BusRouteOverlay(this, aMap, busPath,
						result.getStartPos(), result.getTargetPos());
				routeOverlay.removeFromMap();
				((BusRouteOverlay) routeOverlay).addToMap();
				// Moves the camera so the whole route fits on screen.
				routeOverlay.zoomToSpan();
			}
		}
	}

	/**
	 * 驾车规划结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		removeDialog(98);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				routeResult = result;
				DrivePath drivePath = result.getPaths().get(0);
				route = drivePath;
				if (routeOverlay != null)
					routeOverlay.removeFromMap();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, result.getStartPos(),
						result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				routeOverlay=drivingRouteOverlay;
				routeOverlay.zoomToSpan();
			}
		}
	}

	/**
	 * 步行路线查询结果回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		removeDialog(98);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				WalkPath walkPath = result.getPaths().get(0);
				route = walkPath;
				routeResult = result;
				if (routeOverlay != null)
					routeOverlay.removeFromMap();
				routeOverlay = new WalkRouteOverlay(this, aMap, walkPath,
						result.getStartPos(), result.getTargetPos());
				routeOverlay.removeFromMap();
				((WalkRouteOverlay) routeOverlay).addToMap();
			} else {
				// Unlike the bus and drive callbacks, an empty walk result shows a toast and does
				// not zoom to the route.
				ToastUtil.show(context, "未搜寻到规划线路");
			}
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Tile image markers have title "0" and are skipped, so only other markers get their info
		// windows hidden on camera moves; returning false keeps the default click behaviour.
		if (!marker.getTitle().equals("0")) {
			markerList.add(marker);
		}
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves the info window to the map's default.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

}
