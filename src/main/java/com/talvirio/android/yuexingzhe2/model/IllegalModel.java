/*
 * Holds one illegal record as thirteen fields: address, rule, time, car and order details as
 * strings, and capital, overdue and replaceMoney as floats. Each setter copies its argument into
 * the matching field with no parsing or validation, so a string time stays in whatever format it
 * arrived in.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class IllegalModel {
	private String breakAddress;
	private String breakRule;
	private String breakTime;
	/**
	 * Float amount: 0.1 is kept as the nearest float, about 0.100000001, so sums of such values
	 * can drift.
	 */
	private float capital;
	private String carnum;
	private String carType;
	private String frameNum;
	private String illegalType;
	private String orderAccess;
	/**
	 * orderState is a String, so tests against it must compare text with equals, not ==.
	 */
	private String orderState;
	private float overdue;
	private String proofID;
	private float replaceMoney;

	public void setBreakAddress(String breakAddress) {
		this.breakAddress = breakAddress;
	}

	public void setBreakRule(String breakRule) {
		this.breakRule = breakRule;
	}

	public void setBreakTime(String breakTime) {
		this.breakTime = breakTime;
	}

	public void setCapital(float capital) {
		this.capital = capital;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setFrameNum(String frameNum) {
		this.frameNum = frameNum;
	}

	public void setIllegalType(String illegalType) {
		this.illegalType = illegalType;
	}

	public void setOrderAccess(String orderAccess) {
		this.orderAccess = orderAccess;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setOverdue(float overdue) {
		this.overdue = overdue;
	}

	public void setProofID(String proofID) {
		this.proofID = proofID;
	}

	public void setReplaceMoney(float replaceMoney) {
		this.replaceMoney = replaceMoney;
	}
}
