/*
 * A mutable holder of a stop's id, name, telephone, address and coordinates, with its distance
 * kept twice: as display text and as a number.
 */
package com.tordalix.ZHHX.model;

/**
 * 公交站点: a stop found near the user or by name; the line screens also carry a line in it.
 */
public class BusStateMDL {

	private String poiId;
	private String name;
	private String telephone;
	private String address;
	private double lat;
	private double lon;
	/**
	 * The distance as text for display.
	 */
	private String distence;
	/**
	 * The same distance as a number, set through setDis.
	 */
	private double dis;

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * Sets the longitude; the name is spelled setlon, so callers must use that exact spelling.
	 */
	public void setlon(double lon) {
		this.lon = lon;
	}

	public String getDistence() {
		return distence;
	}

	public void setDistence(String distence) {
		this.distence = distence;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}
}
