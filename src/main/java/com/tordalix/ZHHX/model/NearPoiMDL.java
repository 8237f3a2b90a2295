/*
 * Plain holder for one nearby place: name, address, coordinates, two counts and contact text, each
 * reached through a matching getter and setter with no checks or conversion, so any value the
 * caller sets is kept exactly as given.
 */
package com.tordalix.ZHHX.model;

/** A place near a point (x longitude, y latitude), from the NearPoi service. */
public class NearPoiMDL {
	private String name;
	private String address;
	/**
	 * Coordinates are doubles here, while SuggestNearParkingMDL keeps its coordinates as strings,
	 * so code moving points between the two must convert.
	 */
	private double x;
	private double y;
	/**
	 * Both counts are ints that start at 0, so a place whose count was never set reads as zero
	 * rather than unknown.
	 */
	private int capacity;
	private int available;
	private String telephone;
	/**
	 * Price is free text; nothing here parses it into a number.
	 */
	private String price;
	private String contact;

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

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
