/*
 * Keeps one application-wide helper that asks AMap's location proxy for fixes and turns each fix
 * into an address. openLocation registers for updates with the option's interval and distance.
 * Each fix starts an asynchronous reverse-geocode, and the reply is copied into a LocationMDL for
 * the single listener set last. Failures reach the same listener as a string, either the result
 * code or the name of a disabled provider. Updates keep coming until closeLocation unregisters.
 */
package com.tordalix.ZHHX.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.model.LocOptionMDL;
import com.tordalix.ZHHX.model.LocationMDL;

/**
 * 定位: one helper for the app. Each fix is resolved to its address and handed to the listener.
 */
public class LocationHelper implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

	public interface Locationlistener {
		void locationComplete(LocationMDL location);

		void locationFail(String error);
	}

	private static LocationHelper instance;

	private final LocationManagerProxy proxy;
	private final GeocodeSearch geocodeSearch;
	private Locationlistener listener;

	private LocationHelper(Context context) {
		proxy = LocationManagerProxy.getInstance(context);
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold the activity that
			// first asked for it.
			instance = new LocationHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void setLocationListener(Locationlistener listener) {
		this.listener = listener;
	}

	public void openLocation() {
		openLocation(new LocOptionMDL());
	}

	public void openLocation(LocOptionMDL option) {
		proxy.requestLocationUpdates("lbs", option.getInterval(), option.getDistance(), this);
	}

	public void closeLocation() {
		proxy.removeUpdates(this);
	}

	/** The distance in metres between two points given as longitude, latitude. */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Location.distanceBetween takes latitude first, hence the swapped order against this
		// method's parameters.
		float[] result = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return result[0];
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The coordinates reported later come from this query's point, so they are the fix's own
		// and not the address's.
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
				new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// With no listener set, the reply is dropped rather than kept for a later listener.
		if (listener == null) {
			return;
		}
		if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeQuery() == null) {
			listener.locationFail(String.valueOf(rCode));
			return;
		}
		LatLonPoint point = result.getRegeocodeQuery().getPoint();
		RegeocodeAddress address = result.getRegeocodeAddress();
		LocationMDL mdl = new LocationMDL();
		mdl.setLatitude(point.getLatitude());
		mdl.setLongitude(point.getLongitude());
		mdl.setAddrStr(address.getFormatAddress());
		// Street gets the same full formatted address as addrStr.
		mdl.setStreet(address.getFormatAddress());
		mdl.setCity(address.getCity());
		listener.locationComplete(mdl);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (listener != null) {
			listener.locationFail(provider);
		}
	}
}
