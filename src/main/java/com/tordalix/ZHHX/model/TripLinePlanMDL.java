/*
 * Holds the summary of one travel plan: its id, name, description, time, two counts and a total,
 * all as strings filled by fastjson through the setters.
 */
package com.tordalix.ZHHX.model;

/**
 * 一个出行方案 (fastjson, data of TripLine/triplineplan).
 */
public class TripLinePlanMDL {

	/**
	 * A string id, so plans are matched with equals.
	 */
	private String lineplanID;
	private String planname;
	private String plandesc;
	private String plantime;
	/**
	 * This count and the total amount arrive as text; any arithmetic must parse them and must cope
	 * with null or empty values.
	 */
	private String hccount;
	private String totalmoney;

	public String getLineplanID() {
		return lineplanID;
	}

	public void setLineplanID(String lineplanID) {
		this.lineplanID = lineplanID;
	}

	public String getPlanname() {
		return planname;
	}

	public void setPlanname(String planname) {
		this.planname = planname;
	}

	public String getPlandesc() {
		return plandesc;
	}

	public void setPlandesc(String plandesc) {
		this.plandesc = plandesc;
	}

	public String getPlantime() {
		return plantime;
	}

	public void setPlantime(String plantime) {
		this.plantime = plantime;
	}

	public String getHccount() {
		return hccount;
	}

	public void setHccount(String hccount) {
		this.hccount = hccount;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
}
