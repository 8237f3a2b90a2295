package com.tordalix.ZHHX.Bus;

/**
 * 坐标: one point as latitude and longitude.
 */
public class GpsBean {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
