/*
 * Immutable after construction: the start and the end each carry an address plus latitude and
 * longitude as strings. InquireBusHisBean passes its values through this constructor, so the
 * parameter order binds both types.
 */
package com.tordalix.ZHHX.model;

/**
 * 路线历史: one planned route, a row of table_name.
 */
public class HistoryBean {
	private String startAdr;
	private String startlat;
	private String startlng;
	private String endAdr;
	private String endlat;
	private String endlng;

	public HistoryBean(String startAdr, String startlat, String startlng, String endAdr, String endlat, String endlng) {
		this.startAdr = startAdr;
		this.startlat = startlat;
		this.startlng = startlng;
		this.endAdr = endAdr;
		this.endlat = endlat;
		this.endlng = endlng;
	}

	public String getStartAdr() {
		return startAdr;
	}

	public String getStartlat() {
		return startlat;
	}

	public String getStartlng() {
		return startlng;
	}

	public String getEndAdr() {
		return endAdr;
	}

	public String getEndlat() {
		return endlat;
	}

	public String getEndlng() {
		return endlng;
	}
}
