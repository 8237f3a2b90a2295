/*
 * Holds one step of a travel plan: its id, travel method, boarding and alighting stations, times,
 * price and a '#'-terminated station list. Every field is a string filled by fastjson through the
 * setters, with no parsing done here.
 */
package com.tordalix.ZHHX.model;

/**
 * 出行方案的一步 (fastjson, data of TripLine/triplineplandetail); stepdetails lists the stations, each ended by '#'.
 */
public class TripLinePlanDetailMDL {

	/**
	 * An identifier kept as a string, so it is compared with equals, not ==.
	 */
	private String stepID;
	private String tripmethodname;
	private String gjname;
	private String getonstationname;
	private String getoffstationname;
	private String stepdesc;
	/**
	 * Begin and end times are kept as received; working out a step's length needs parsing both and
	 * coping with null.
	 */
	private String begintime;
	private String endtime;
	/**
	 * Price is text; adding step prices together needs parsing first.
	 */
	private String price;
	/**
	 * Splitting on '#' yields the stations: "A#B#".split("#") gives ["A", "B"], because Java's
	 * split drops trailing empty strings, so the final '#' leaves no empty entry.
	 */
	private String stepdetails;

	public String getStepID() {
		return stepID;
	}

	public void setStepID(String stepID) {
		this.stepID = stepID;
	}

	public String getTripmethodname() {
		return tripmethodname;
	}

	public void setTripmethodname(String tripmethodname) {
		this.tripmethodname = tripmethodname;
	}

	public String getGjname() {
		return gjname;
	}

	public void setGjname(String gjname) {
		this.gjname = gjname;
	}

	public String getGetonstationname() {
		return getonstationname;
	}

	public void setGetonstationname(String getonstationname) {
		this.getonstationname = getonstationname;
	}

	public String getGetoffstationname() {
		return getoffstationname;
	}

	public void setGetoffstationname(String getoffstationname) {
		this.getoffstationname = getoffstationname;
	}

	public String getStepdesc() {
		return stepdesc;
	}

	public void setStepdesc(String stepdesc) {
		this.stepdesc = stepdesc;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStepdetails() {
		return stepdetails;
	}

	public void setStepdetails(String stepdetails) {
		this.stepdetails = stepdetails;
	}
}
