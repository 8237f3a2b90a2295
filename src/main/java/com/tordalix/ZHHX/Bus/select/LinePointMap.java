/*
 * Lets the user pick a point on a map and returns it with an address. A map tap places a single
 * marker. Tapping the marker's info window stores its position, clears the map and starts an
 * asynchronous reverse geocode. onRegeocodeSearched then puts the address, latitude and longitude
 * into the result intent and leaves the screen. A failed lookup still returns the point, with a
 * fixed placeholder name.
 */
package com.tordalix.ZHHX.Bus.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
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
import com.tordalix.ZHHX.utils.AMapUtil;

public class LinePointMap  extends M2Activity implements AMap.OnMarkerClickListener ,AMap.OnMapClickListener,AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter,GeocodeSearch.OnGeocodeSearchListener{
	private GeocodeSearch geocoderSearch;
	Marker mk;
	LatLonPoint point;
	LinearLayout layoutLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line_point_map);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		((TextView) findViewById(R.id.text_title)).setText("点击地图");
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();
	}
	void initMap(){
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setMyLocationEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}
	/**
	 * 地图上面的监听方法已经实现
	 */
	@Override
	public void onMapClick(LatLng latng) {
		// Clearing first keeps at most one marker on the map, and mk always refers to the latest
		// one.
		aMap.clear();
		mk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.bus_point))
				.position(latng).title("点击选择"));
		// The info window is shown at once so its title is there to tap.
		mk.showInfoWindow();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker click handling.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null from both adapter methods makes the map draw its default window with the
		// marker title.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		aMap.clear();
		// point is set here; onRegeocodeSearched sends a result only once point is non-null.
		point = AMapUtil.convertToLatLonPoint(mk.getPosition());
		// The search radius is 200 meters, with coordinates in the AMap system.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// This placeholder is kept when rCode is not success or any part of the address chain is
		// null.
		String addrName = "未知的地方";
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addrName = result.getRegeocodeAddress().getFormatAddress();
			}
		}
		if (point != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("addr", addrName);
			bundle.putDouble("lat", point.getLatitude());
			bundle.putDouble("lng", point.getLongitude());
			intent.putExtras(bundle);
			// The caller reads the extras "addr", "lat" and "lng"; LinePlanFragment.getPoint
			// branches on its request code, not on this result code.
			setResult(1,intent);
			back(null);
		}
	}
}
