/*
 * A mutable holder filled by setters: coordinates as doubles defaulting to 0.0, and the full
 * address, street and city as strings, each null until set. Nothing here checks that the address
 * matches the coordinates.
 */
package com.tordalix.ZHHX.model;

/**
 * 定位信息: one fix with the address it was resolved to.
 */
public class LocationMDL {

	private double latitude;
	private double longitude;
	private String addrStr;
	private String street;
	private String city;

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

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
