/*
 * Carries the three inputs of a city keyword search (city, keyword and page size) as a plain bean
 * with no checks of its own.
 */
package com.tordalix.ZHHX.model;

/** A keyword search for POIs in a city. */
public class PoiCitySearchOptionMDL {
	private String city;
	private String keyword;
	/**
	 * An int that starts at 0, so a search option built without setting it asks for a page size of
	 * zero.
	 */
	private int pageCapacity;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getPageCapacity() {
		return pageCapacity;
	}

	public void setPageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
	}

}
