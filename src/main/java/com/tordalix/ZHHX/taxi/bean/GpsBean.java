package com.tordalix.ZHHX.taxi.bean;

/**
 * 坐标: one point as latitude and longitude.
 */
public class GpsBean {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}


	public double getLng() {
		return lng;
	}

}
