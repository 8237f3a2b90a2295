/*
 * Carries one illegal-info record: text fields for code, rule, time, address, marking and area,
 * two float amounts and an int order flag. Setters store each value unchanged, with no checks.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class IllegalInfo {
	private String illegalCode;
	private String illegalRule;
	private String illegalTime;
	private String illegalAddress;
	/**
	 * A float keeps about seven significant digits, so a fine of 12345678.9 is stored as 12345679.
	 */
	private float fine;
	private String marking;
	private String areaCode;
	/**
	 * Reads 0 unless setOrderFlag is called.
	 */
	private int orderFlag;
	private float overdue;

	public void setIllegalCode(String illegalCode) {
		this.illegalCode = illegalCode;
	}

	public void setIllegalRule(String illegalRule) {
		this.illegalRule = illegalRule;
	}

	public void setIllegalTime(String illegalTime) {
		this.illegalTime = illegalTime;
	}

	public void setIllegalAddress(String illegalAddress) {
		this.illegalAddress = illegalAddress;
	}

	public void setFine(float fine) {
		this.fine = fine;
	}

	public void setMarking(String marking) {
		this.marking = marking;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}

	public void setOverdue(float overdue) {
		this.overdue = overdue;
	}
}
