/*
 * Shows a map and lays traffic images over it, fetched tile by tile from a WMS server. onMapLoaded
 * picks a tile size from the zoom, and initTile cuts the area between Utils.minLatLng and
 * Utils.maxLatLng into a grid kept in tileMap under keys "0", "1" and so on. onCameraChangeFinish
 * marks which tiles meet the visible area and starts a MyAsy download for each visible tile
 * without a marker. Each MyAsy requests and decodes an image, then places it on the UI thread as a
 * centered marker if the tile still has status "1" and the same corners. asyList and bitmapList
 * hold running tasks and applied bitmaps so canelAsy can cancel and recycle them, and mapIsMove
 * tells a running scan to stop.
 */
package com.tordalix.ZHHX.RealWay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.cache.FileServiceAbstractDetails;
import com.tordalix.ZHHX.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyOfRealWayMainActivity1 extends M2Activity implements
		AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener {
	RelativeLayout mainLayout;
	/**
	 * Pixel size of mapRelative, filled by the one-shot pre-draw listener in initUI; both stay 0
	 * until the first layout pass.
	 */
	private int MAP_WIDTH;
	private int MAP_HEIGHT;

	SimpleDateFormat sdfDate;
	LinearLayout layout1;
	LinearLayout layoutLoading;

	BitmapDescriptor mkB;
	BitmapDescriptor bitMark;

	RelativeLayout mapRelative;
	LatLng mkLatLng;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.realway_main_1);

		sdfDate = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss.SSS");

		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("路况好行");
		sourceMove = true;

		((ImageView) findViewById(R.id.btn_title_favorite))
				.setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs its onCreate before getMap is called in init, so this must come before
		// initUI.
		mapView.onCreate(arg0);

		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		init();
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
		mapRelative = (RelativeLayout) findViewById(R.id.mapRelative);
		// The listener reads the measured size on the first frame and then removes itself, so the
		// values are taken once and not on every redraw.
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
	}

	@Override
	protected void initAmap() {
		super.initAmap();
		// If the camera is still here when onMapLoaded runs, zoom 13 gives 0.06-degree tiles.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.258744,
				113.548651), 13));
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// aMap is fetched only once, so the listeners in setUpMap are not registered twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The camera-change listener is not set here; onMapLoaded adds it after the first grid is
		// built.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMapClickListener(this);
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(true);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setTiltGesturesEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(true);
		aMap.setTrafficEnabled(false);
	}

	List<MyAsy> asyList = new ArrayList<MyAsy>();
	List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	/**
	 * Cancels every task in asyList and recycles the bitmaps of markers placed so far; each cancel
	 * and recycle swallows its own exception so one failure does not stop the rest.
	 */
	private void canelAsy() {
		try {
			synchronized (asyList) {
				for (MyAsy myAsy : asyList) {
					try {
						myAsy.cancel(true);
					} catch (Exception e) {
					}
				}
				asyList.clear();
			}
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
		// Set while the camera moves so a scan already running in the background returns early
		// instead of working on an outdated view.
		mapIsMove = true;
	}

	boolean mapIsMove = false;

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		mapIsMove = false;
		// Below zoom 12 no tiles are shown: downloads stop and markers are removed, and the stored
		// zoom is left unchanged.
		if (aMap.getCameraPosition().zoom < 12) {
			canelAsy();
			inVisibleMarkers();
		} else {
			// Same zoom as last time, as in a pan, keeps the grid and markers and goes straight to
			// the scan below.
			if (aMap.getCameraPosition().zoom == zoom) {

			} else {
				// Coming back from above 17 only records the new zoom; no scan runs this time.
				if (zoom > 17) {
					zoom = aMap.getCameraPosition().zoom;
					return;
				} else if (aMap.getCameraPosition().zoom > 17) {
					Toast.makeText(context, "已放至最大", 1000).show();
					aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
					return;
				} else {
					// Crossing a band edge at 14, 15 or 16 calls onMapLoaded to rebuild the grid
					// with the new tile size; e.g. stored 13.5 and new 14.2 rebuild with
					// 0.04-degree tiles, and onMapLoaded then calls back here with matching zoom
					// so the scan runs. Staying inside a band falls through and keeps the grid.
					if (zoom < 14) {
						if (aMap.getCameraPosition().zoom >= 14) {
							onMapLoaded();
							return;
						} else {

						}
					} else if (zoom < 15) {
						if (aMap.getCameraPosition().zoom >= 15) {
							onMapLoaded();
							return;
						} else if (aMap.getCameraPosition().zoom >= 14) {

						} else {
							onMapLoaded();
							return;
						}
					} else if (zoom < 16) {
						if (aMap.getCameraPosition().zoom >= 16) {
							onMapLoaded();
							return;
						} else if (aMap.getCameraPosition().zoom >= 15) {

						} else {
							onMapLoaded();
							return;
						}
					} else {
						if (aMap.getCameraPosition().zoom > 17) {
						} else {
							onMapLoaded();
							return;
						}
					}

				}
				// Within the same band the grid stays, but markers and downloads are dropped so
				// the scan refetches every visible tile at the new pixel size.
				zoom = aMap.getCameraPosition().zoom;
				inVisibleMarkers();
				canelAsy();
			}

			// Captured here so the scan keeps using this grid even if initTile swaps tileMap
			// meanwhile.
			final HashMap<String, TileBean> tiles = tileMap;
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... arg0) {

					// Rotation and tilt are off, so screen bottom-left and top-right give the
					// south-west (ln1) and north-east (ln2) corners of the view.
					Point point1 = new Point(0, MAP_HEIGHT);
					Point point2 = new Point(MAP_WIDTH, 0);
					LatLng ln1 = aMap.getProjection().fromScreenLocation(point1);
					LatLng ln2 = aMap.getProjection().fromScreenLocation(point2);

					LatLngBounds latLngBounds = new LatLngBounds(
							Utils.minLatLng, Utils.maxLatLng);
					boolean isContain1 = latLngBounds.contains(ln1);
					boolean isContain2 = latLngBounds.contains(ln2);
					// Nothing is fetched when the view does not overlap the bounds.
					if (isContain1 || isContain2
							|| (ln1.latitude <= Utils.maxLatLng.latitude
									&& ln2.latitude >= Utils.minLatLng.latitude
									&& ln1.longitude <= Utils.maxLatLng.longitude
									&& ln2.longitude >= Utils.minLatLng.longitude)) {
						int last = 0;
						// initTile numbers keys 0 to size-1, so this loop reaches every tile.
						for (int i = 0; i < tiles.size(); i++) {
							// A camera move or isReal turning false ends the scan; the next
							// camera-finish event starts a fresh one.
							if (mapIsMove) {
								return null;
							} else if (!isReal) {
								return null;
							} else {

							}
							TileBean tileBean = tiles
									.get(i + "");
							// A tile wholly south or west of the view, or below in the next branch
							// north or east, loses its marker and goes to status 0, so a late
							// download for it is ignored.
							if (Double.parseDouble(tileBean.getLat2()) < ln1.latitude
									|| Double.parseDouble(tileBean.getLng2()) < ln1.longitude) {
								Marker marker = tileBean.getMarker();
								if (marker != null) {
									marker.destroy();
									tileBean.setMarker(null);
								} else {

								}
								tileBean.setStatus("0");
								tileBean.setLast(false);
							} else if (Double.parseDouble(tileBean.getLat1()) > ln2.latitude
									|| Double.parseDouble(tileBean.getLng1()) > ln2.longitude) {
								Marker marker = tileBean.getMarker();
								if (marker != null) {
									marker.destroy();
									tileBean.setMarker(null);
								}
								tileBean.setStatus("0");
								tileBean.setLast(false);
							} else {
								Marker marker = tileBean.getMarker();
								// Status 1 marks the tile as visible; MyAsy checks this before
								// placing an image.
								tileBean.setStatus("1");
								if (marker != null) {
									tileBean.setLast(false);
								} else {
									// last tracks the most recent tile sent for download, and the
									// flag moves from the previous one to this tile; since last
									// starts at 0, tile 0 is cleared the first time.
									tiles.get(last + "").setLast(false);
									last = i;
									tileBean.setLast(true);
									if (isReal) {

										LatLng latLng1 = new LatLng(
												Double.parseDouble(tileBean
														.getLat1()),
												Double.parseDouble(tileBean
														.getLng1()));
										LatLng latLng2 = new LatLng(
												Double.parseDouble(tileBean
														.getLat2()),
												Double.parseDouble(tileBean
														.getLng2()));
										// A download is requested only when the tile's south-west
										// or north-east corner lies in the overall bounds.
										boolean isC1 = latLngBounds
												.contains(latLng1);
										boolean isC2 = latLngBounds
												.contains(latLng2);
										if (isC1 || isC2) {
											getReal(
													Double.parseDouble(tileBean
															.getLat1()),
													Double.parseDouble(tileBean
															.getLng1()),
													Double.parseDouble(tileBean
															.getLat2()),
													Double.parseDouble(tileBean
															.getLng2()),
													i + "");
										}
									}

								}
							}
						}
					} else {
						// onPostExecute does nothing with either result.
						return "";
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
				}
			}.execute("");
		}
	}

	@Override
	public void onMapLoaded() {
		if (bitMark == null) {
			bitMark = BitmapDescriptorFactory.fromResource(R.drawable.video_point);
		}
		zoom = aMap.getCameraPosition().zoom;
		// Tile edge in degrees shrinks as zoom grows: below 13 it is 0.1, then 0.06, 0.04 and
		// 0.02, and 0.01 from 16 on.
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
		// The grid is built before the scan, and the camera listener is registered last so camera
		// events reach only a built grid.
		initTile();
		onCameraChangeFinish(null);
		aMap.setOnCameraChangeListener(this);
	}

	private void initTile() {
		inVisibleMarkers();
		// mapIsMove is held true during the rebuild so a background scan in progress stops.
		mapIsMove = true;
		int i = 0;
		if (tileMap == null) {
			tileMap = new HashMap<String, TileBean>();
		} else {

		}
		tileMap = new HashMap<String, TileBean>();
		double minLat = Utils.minLatLng.latitude;
		double minLng = Utils.minLatLng.longitude;
		// Rows go south to north and cells west to east, each flag degrees wide, with the last row
		// and column cut at the max bound; e.g. a 0.1-degree span with flag 0.04 gives edges of
		// 0.04, 0.04 and 0.02. Keys are numbered in that order from 0.
		while (minLat < Utils.maxLatLng.latitude) {
			double maxLat = 0;
			if (minLat + flag <= Utils.maxLatLng.latitude) {
				maxLat = minLat + flag;
			} else {
				maxLat = Utils.maxLatLng.latitude;
			}
			minLng = Utils.minLatLng.longitude;
			while (minLng < Utils.maxLatLng.longitude) {
				double maxLng = 0;
				if (minLng + flag < Utils.maxLatLng.longitude) {
					maxLng = minLng + flag;
				} else {
					maxLng = Utils.maxLatLng.longitude;
				}
				// lat and lng are half spans, so cLat and cLng hold the tile center where its
				// image marker is anchored.
				double lat = (maxLat - minLat) / 2;
				double lng = (maxLng - minLng) / 2;
				TileBean bean = new TileBean();
				bean.setLat1(minLat + "");
				bean.setLng1(minLng + "");
				bean.setLat2(maxLat + "");
				bean.setLng2(maxLng + "");
				bean.setcLat((lat + minLat) + "");
				bean.setcLng((lng + minLng) + "");
				tileMap.put(i + "", bean);
				i++;
				minLng = maxLng;
			}
			minLat = maxLat;
		}
		mapIsMove = false;
	}

	/**
	 * Shared by initTile, the scan, inVisibleMarkers and MyAsy, which looks its tile up by the key
	 * carried in tag.
	 */
	private HashMap<String, TileBean> tileMap = new HashMap<String, TileBean>();
	List<Marker> realList = new ArrayList<Marker>();

	/**
	 * The screen distance between the tile's corners gives the image size in pixels, so the server
	 * draws it at the scale the map shows. The corners are converted by Utils.getRealGpsData
	 * before sending, while cell keeps the grid's own corners for the later match in MyAsy.
	 */
	private void getReal(double lat1, double lng1, double lat2, double lng2,
			String tag) {

		LatLng latLng1 = new LatLng(lat1, lng1);
		LatLng latLng2 = new LatLng(lat2, lng2);

		Point point1 = aMap.getProjection().toScreenLocation(latLng1);
		Point point2 = aMap.getProjection().toScreenLocation(latLng2);

		int width = Math.abs(point1.x - point2.x);
		int height = Math.abs(point1.y - point2.y);

		double[] latLng1s = Utils.getRealGpsData(context, latLng1.latitude,
				latLng1.longitude, false);

		LatLng latLng1New = new LatLng(latLng1s[0], latLng1s[1]);

		double[] latLng2s = Utils.getRealGpsData(context, latLng2.latitude,
				latLng2.longitude, false);

		LatLng latLng2New = new LatLng(latLng2s[0], latLng2s[1]);

		HashMap<String, String> map2 = null;
		map2 = new HashMap<String, String>();
		map2.put("lng1", latLng1New.longitude + "");
		map2.put("lat1", latLng1New.latitude + "");
		map2.put("lng2", latLng2New.longitude + "");
		map2.put("lat2", latLng2New.latitude + "");
		map2.put("width", width + "");
		map2.put("height", height + "");
		map2.put("tag", tag + "");
		map2.put("cell", lat1 + "," + lng1 + "," + lat2 + "," + lng2);

		MyAsy myAsy = new MyAsy();
		try {
			// On isAndroid3 the task runs on the application's limited executor, otherwise plain
			// execute; a failed start is ignored and the task is still added to asyList.
			if (sysApplication.isAndroid3()) {
				myAsy.executeOnExecutor(
						sysApplication.getLIMITED_TASK_EXECUTOR(),
						new HashMap[] { map2 });
			} else {
				myAsy.execute(new HashMap[] { map2 });
			}
		} catch (Exception e) {

		}
		// canelAsy also locks asyList, and this method runs on the background scan's thread.
		synchronized (asyList) {
			asyList.add(myAsy);
		}
	}

	/**
	 * Resets every status to 0 as it removes markers, so downloads still in flight fail the status
	 * check in MyAsy.
	 */
	private void inVisibleMarkers() {
		for (int i = 0; i < tileMap.size(); i++) {
			Marker marker = tileMap.get(i + "").getMarker();
			if (marker != null) {
				marker.destroy();
				tileMap.get(i + "").setMarker(null);
			} else {

			}
			tileMap.get(i + "").setStatus("0");
		}
	}

	private class MyAsy extends AsyncTask<HashMap<String, String>, String, String> {
		HashMap<String, String> map;
		Bitmap bitmap;

		@Override
		protected String doInBackground(HashMap<String, String>... arg0) {
			// Kept on the task so onPostExecute can read tag and cell.
			map = arg0[0];
			try {
				double[] latLng1 = Utils.ToMercator(
						Double.parseDouble(map.get("lng1")),
						Double.parseDouble(map.get("lat1")));
				double[] latLng2 = Utils.ToMercator(
						Double.parseDouble(map.get("lng2")),
						Double.parseDouble(map.get("lat2")));

				// The base comes from the zhhx.server.wms system property, with a built-in
				// default; BBOX holds the corners after Utils.ToMercator, matching SRS EPSG:3857,
				// and WIDTH and HEIGHT are the tile's on-screen pixel size.
				String url = System.getProperty("zhhx.server.wms", "http://203.0.113.10:8080/geoserver/wms/") + "?LAYERS=lta_message&TRANSPARENT=true&SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&STYLES=&EXCEPTIONS=application%2Fvnd.ogc.se_inimage&FORMAT=image%2Fpng&SRS=EPSG:3857&BBOX="
						+ latLng1[0]
						+ ","
						+ latLng1[1]
						+ ","
						+ latLng2[0]
						+ ","
						+ latLng2[1]
						+ "&WIDTH="
						+ map.get("width")
						+ "&HEIGHT="
						+ map.get("height");
				bitmap = downloadBitmap(url);
				Log.e("url", url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				// The image is applied only if the tile is still status "1" with the requested
				// corners. An existing marker is replaced, and the bitmap is kept so canelAsy can
				// recycle it.
				TileBean tileBean = tileMap.get(map.get("tag"));
				// Example: if the grid behind tag "7" was rebuilt with another tile size, its
				// corners differ, cell no longer matches and the image is dropped.
				if (bitmap == null) {

				} else if (tileBean.getStatus().equals("1")
						&& (tileBean.getLat1() + "," + tileBean.getLng1() + ","
								+ tileBean.getLat2() + "," + tileBean.getLng2())
								.equals(map.get("cell"))) {
					try {
						Log.e("Road",
								map.get("width") + "&HEIGHT=" + map.get("height"));
						if (tileBean.getMarker() == null) {
							Marker marker = aMap
									.addMarker(new MarkerOptions()
											.anchor(0.5f, 0.5f)
											.icon(BitmapDescriptorFactory
													.fromBitmap(bitmap))
											.position(
													new LatLng(Double
															.parseDouble(tileBean
																	.getcLat()),
															Double.parseDouble(tileBean
																	.getcLng()))));
							tileBean.setMarker(marker);
						} else {
							tileBean.getMarker().destroy();
							Marker marker = aMap
									.addMarker(new MarkerOptions()
											.anchor(0.5f, 0.5f)
											.icon(BitmapDescriptorFactory
													.fromBitmap(bitmap))
											.position(
													new LatLng(Double
															.parseDouble(tileBean
																	.getcLat()),
															Double.parseDouble(tileBean
																	.getcLng()))));
							tileBean.setMarker(marker);
						}

					} catch (Exception e) {
						bitmap.recycle();
					}
					bitmapList.add(bitmap);
				} else {

				}
				if (tileBean.isLast()) {

				}

			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns null when decoding runs out of memory; the stream is closed in finally whenever one
	 * was opened.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap mBitmap = null;
		InputStream in = null;
		try {
			in = getBitmapInputStream(url);
			mBitmap = BitmapFactory.decodeStream(in,
					null, FileServiceAbstractDetails.mOptions);
		} catch (OutOfMemoryError e) {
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
	 * Any failure to open or connect is swallowed and gives null.
	 */
	private InputStream getBitmapInputStream(String urlStr) {
		BufferedInputStream stream = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			stream = new BufferedInputStream(conn.getInputStream());
		} catch (Exception e) {
		}
		return stream;
	}

	BitmapDescriptor mkP;
	Marker mk;

	/**
	 * Hides the info window of mk and removes it; map clicks call this.
	 */
	private void canelMk() {
		if (mk != null) {
			mk.hideInfoWindow();
			mk.remove();
		} else {

		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		canelMk();
	}

	@Override
	protected void onResume() {

		mkB = BitmapDescriptorFactory.fromResource(R.drawable.port_icon_line);
		mkP = BitmapDescriptorFactory.fromResource(R.drawable.user_point);
		super.onResume();
	}

	@Override
	public void onLocationChanged(final AMapLocation aLocation) {
		super.onLocationChanged(aLocation);
	}

	@Override
	protected void onDestroy() {
		// Setting mapIsMove stops any running scan before markers are removed and downloads
		// cancelled.
		mapIsMove = true;
		inVisibleMarkers();
		canelAsy();
		if (mk != null) {
			mk.destroy();
		} else {

		}
		super.onDestroy();
	}

	boolean isReal = true;

	LatLng[] latLngs;
	boolean isVideo = true;
	double flag = 0;
	float zoom = 0;
	Integer realWayChoise = 0;
	HashMap<String, String> roadMap = new HashMap<String, String>();

}
