/*
 * Describes one chosen point: name, address, city, coordinates and a distance label. It implements
 * Serializable so instances can be written with Java serialization, and every field is a String or
 * a double, so no field needs extra handling for that.
 */
package com.tordalix.ZHHX.model;

import java.io.Serializable;

/** A point the user picked: a search result, his location or a point on the map. */
public class PoiInfoMDL implements Serializable {
	private String name;
	private String address;
	private String city;
	/**
	 * Named latitude and longitude here, whereas NearPoiMDL calls the same axes y and x; keep the
	 * pairing straight when copying between them.
	 */
	private double latitude;
	private double longitude;
	/**
	 * A display string, not a number, so sorting by distance needs parsing first.
	 */
	private String distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
