/*
 * Immutable: the constructor sets all four fields and nothing changes them later; the coordinates
 * stay strings, as read from the row.
 */
package com.tordalix.ZHHX.model;

/**
 * 常用地址: a saved place, a row of bus_line_address.
 */
public class BusLineAddressBean {
	private String address;
	private String lat;
	private String lon;
	private String name;

	public BusLineAddressBean(String address, String lat, String lon, String name) {
		this.address = address;
		this.lat = lat;
		this.lon = lon;
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}
}
