/*
 * Carries one instant taxi order as eight strings filled through setters; the fields line up one
 * for one with the columns of TB_instant_order in InstantOrderTB, from Id to WillingTowait.
 */
package com.tordalix.ZHHX.taxi.bean;

/**
 * 即时叫车订单: the taxi and order taken by an instant request.
 */
public class InstantOrderBean {
	/**
	 * Same value as the Id column that InstantOrderTB.queryById matches on.
	 */
	private String iD;
	private String iVEID;
	private String iVELicNo;
	private String iVEScore;
	private String orderNo;
	private String increase;
	private String orderTime;
	private String willingTowait;

	public void setID(String iD) {
		this.iD = iD;
	}

	public void setIVEID(String iVEID) {
		this.iVEID = iVEID;
	}

	public void setIVELicNo(String iVELicNo) {
		this.iVELicNo = iVELicNo;
	}

	public void setIVEScore(String iVEScore) {
		this.iVEScore = iVEScore;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setIncrease(String increase) {
		this.increase = increase;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setWillingTowait(String willingTowait) {
		this.willingTowait = willingTowait;
	}
}
