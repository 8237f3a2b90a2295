/*
 * A mutable pair of doubles; the no-argument constructor leaves both at 0.0, which is a real point
 * on the equator rather than a missing value.
 */
package com.tordalix.ZHHX.model;

/** A latitude and longitude pair. */
public class LatLngMDL {
	private double latitude;
	private double longitude;

	public LatLngMDL() {
	}

	public LatLngMDL(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
