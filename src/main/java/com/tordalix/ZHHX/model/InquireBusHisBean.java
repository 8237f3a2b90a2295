package com.tordalix.ZHHX.model;

/**
 * 换乘查询历史: one bus transfer query, a row of inquire_table_name.
 */
public class InquireBusHisBean {
	private String type;
	private String startAdr;
	private String startlat;
	private String startlng;
	private String endAdr;
	private String endlat;
	private String endlng;

	public InquireBusHisBean(String type, String startAdr, String startlat, String startlng, String endAdr, String endlat, String endlng) {
		this.type = type;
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
