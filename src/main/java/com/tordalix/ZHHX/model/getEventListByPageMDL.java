/*
 * Holds one traffic event as title, time and type strings, with no parsing or validation.
 */
package com.tordalix.ZHHX.model;

/**
 * 一条路况事件, filled from the data array of EventTraffic/getEventListByPage.
 */
public class getEventListByPageMDL {

	private String title;
	private String time;
	/**
	 * Type is free text, so callers compare it as a string.
	 */
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
