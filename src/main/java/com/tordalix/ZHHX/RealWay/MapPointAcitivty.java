/*
 * Lets the user tap a point on the map, confirm it through the marker's info window and get back
 * its reverse-geocoded address and coordinates. onResume sets the map up once. A map tap replaces
 * the marker, and an info-window tap starts an asynchronous reverse-geocode and detaches the
 * listeners. onRegeocodeSearched then either returns the result and closes the screen or
 * reattaches the listeners.
 */
package com.tordalix.ZHHX.RealWay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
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
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.HashMap;

/**
 * 在地图上点击选点，逆地理编码后把地址和经纬度返回给调用者。
 */
public class MapPointAcitivty extends M2Activity implements AMap.InfoWindowAdapter,
		LocationSource, AMapLocationListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	private Marker startMk;
	private GeocodeSearch geocoderSearch;
	private LatLonPoint startPoint = null;

	/**
	 * Sent back with the result; taken from the starting intent's "resultCode" extra, and 0 when
	 * that extra is absent.
	 */
	int resultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_mappoint);
		resultCode = getIntent().getIntExtra("resultCode", 0);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// setUpMapIfNeeded does work only while aMap is null, so later resumes create no second
		// geocoder and register nothing again.
		setUpMapIfNeeded();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);// 设置我的位置可见
		aMap.getUiSettings().setZoomControlsEnabled(true);
		registerListener();
	}

	private void setUpMapIfNeeded() {
		if (aMap == null) {
			aMap = mapView.getMap();
			if (aMap != null) {
				geocoderSearch = new GeocodeSearch(this);
				geocoderSearch.setOnGeocodeSearchListener(this);
				setUpMap();
			}
		}
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 反注册监听
	 */
	private void releaseListener() {
		aMap.setOnMapClickListener( null);
		aMap.setOnMarkerClickListener(null);
		aMap.setOnInfoWindowClickListener(null);
		aMap.setInfoWindowAdapter(null);
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

			if (startMk.equals(arg0)) {
				startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
				getStartAddress();
			} 
		
		// Listeners are detached after any info-window tap, so no new marker or second query can
		// start while the reverse-geocode is pending.
		releaseListener();

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		
		// Returning false keeps the map's default marker-click handling.
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing first leaves only the new marker, so startMk is the one whose info window
		// confirms the point.
		aMap.clear();
		// Anchor (0.5, 1) puts the bottom centre of the icon on the tapped point.
		startMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.taxi_point)).position(latLng)
				.title("点击选择"));
		startMk.showInfoWindow();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode CODE_AMAP_SUCCESS sends a result and closes the screen. Any other code leaves the screen open
		// and attaches the listeners again so the user can pick a point.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			String addressName = result.getRegeocodeAddress().getFormatAddress();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("address", addressName);
			// Coordinates go back as decimal strings, longitude under "xlng" and latitude under
			// "ylat".
			map.put("xlng", startPoint.getLongitude()+"");
			map.put("ylat", startPoint.getLatitude()+"");
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", map);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(resultCode, mIntent);
			ScreenManager.getScreenManager().popActivity();
		} else {
			registerListener();
		}
	}

	/**
	 * 响应逆地理编码
	 */
	public void getStartAddress() {
		if (startPoint != null) {
			// 200 is the search radius in metres, and GeocodeSearch.AMAP marks the point as AMap
			// coordinates.
			RegeocodeQuery query = new RegeocodeQuery(startPoint, 200,
					GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		}
	}
}
