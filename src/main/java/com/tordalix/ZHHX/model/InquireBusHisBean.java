package com.tordalix.ZHHX.model;

/**
 * 换乘查询历史: one bus transfer query, a row of inquire_table_name; the same start and end as a
 * route history row, with the row's type.
 */
public class InquireBusHisBean extends HistoryBean {
	private String type;

	public InquireBusHisBean(String type, String startAdr, String startlat, String startlng, String endAdr, String endlat, String endlng) {
		super(startAdr, startlat, startlng, endAdr, endlat, endlng);
		this.type = type;
	}
}
