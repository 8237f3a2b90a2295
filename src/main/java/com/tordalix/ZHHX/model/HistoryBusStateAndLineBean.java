/*
 * Immutable after construction: all seven values are strings set in constructor order, with
 * coordinates left for callers to parse.
 */
package com.tordalix.ZHHX.model;

/**
 * 站点与线路历史: a stop ("1") or line ("2") looked up, a row of bus_state_line_name.
 */
public class HistoryBusStateAndLineBean {
	private String typeCon;
	private String startAdr;
	private String endAdr;
	private String addresslat;
	private String addresslng;
	private String busNum;
	private String poi;

	/**
	 * The order is typeCon, startAdr, endAdr, addresslat, addresslng, busNum, poi; all are
	 * strings, so swapped arguments still compile.
	 */
	public HistoryBusStateAndLineBean(String typeCon, String startAdr, String endAdr, String addresslat, String addresslng, String busNum, String poi) {
		this.typeCon = typeCon;
		this.startAdr = startAdr;
		this.endAdr = endAdr;
		this.addresslat = addresslat;
		this.addresslng = addresslng;
		this.busNum = busNum;
		this.poi = poi;
	}

	public String getTypeCon() {
		return typeCon;
	}

	public String getStartAdr() {
		return startAdr;
	}

	public String getEndAdr() {
		return endAdr;
	}

	public String getAddresslat() {
		return addresslat;
	}

	public String getAddresslng() {
		return addresslng;
	}

	public String getPoi() {
		return poi;
	}
}
