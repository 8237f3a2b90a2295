/*
 * Holds one coach departure as six strings, filled by fastjson through the setters; fastjson takes
 * each JSON key from the setter's property name, so renaming a setter changes which key is read.
 */
package com.tordalix.ZHHX.model;

/**
 * 一个客车班次 (fastjson, data of TicketApi/search).
 */
public class SearchMDL {

	private String startStation;
	private String endStation;
	/**
	 * Price is text, so comparing or summing fares requires parsing and a null check.
	 */
	private String price;
	private String seatType;
	/**
	 * Duration and departure time are kept as the strings received, with no parsing or format
	 * check here.
	 */
	private String costDuration;
	private String time;

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public String getCostDuration() {
		return costDuration;
	}

	public void setCostDuration(String costDuration) {
		this.costDuration = costDuration;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
