/*
 * Holds one suggested car park near a route's destination, with every field, coordinates and
 * counts included, kept as a string.
 */
package com.tordalix.ZHHX.model;

/** A car park near a route's destination (x longitude, y latitude). */
public class SuggestNearParkingMDL {
	private String name;
	/**
	 * Coordinates are strings, unlike NearPoiMDL, so placing the car park on a map needs
	 * Double.parseDouble and a guard for null or bad text.
	 */
	private String x;
	private String y;
	/**
	 * The counts are strings as well, so comparing free spaces to capacity requires parsing.
	 */
	private String available;
	private String capacity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

}
