package com.tordalix.ZHHX.taxi;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.taxi.bean.GpsBean;

/**
 * Map base of the taxi screens: the old map base plus the map's tap, marker and info-window
 * listeners. It shows the locating dialog (0) until the first fix, and keeps that fix as the
 * point the taxi search starts from.
 */
public class TaxiM2Activity extends M2Activity implements AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog(0);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		super.onLocationChanged(aLocation);
		if (aLocation != null) {
			GpsBean bean = new GpsBean();
			bean.setLat(aLocation.getLatitude());
			bean.setLng(aLocation.getLongitude());
			sysApplication.setTaxiGpsBean(bean);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		onDetailClick(point);
	}

	/** A tap on the map outside a marker; subclasses close what they opened. */
	protected void onDetailClick(LatLng point) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}
}
