/*
 * Holds one tax period: capital and forfeit as floats, paid and forfeit start and end dates and
 * the paid year as strings, and an int order flag.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class TravelTax {
	private float capital;
	/**
	 * Float amounts keep about seven significant digits; 12345678.9 becomes 12345679.
	 */
	private float forfeit;
	private String forfeitStartDate;
	private String forfeitEndDate;
	private String paidEndDate;
	private String paidStartDate;
	private String paidYear;
	/**
	 * Reads 0 when never set.
	 */
	private int orderFlag;

	public void setCapital(float capital) {
		this.capital = capital;
	}

	public void setForfeit(float forfeit) {
		this.forfeit = forfeit;
	}

	public void setForfeitStartDate(String forfeitStartDate) {
		this.forfeitStartDate = forfeitStartDate;
	}

	public void setForfeitEndDate(String forfeitEndDate) {
		this.forfeitEndDate = forfeitEndDate;
	}

	public void setPaidEndDate(String paidEndDate) {
		this.paidEndDate = paidEndDate;
	}

	public void setPaidStartDate(String paidStartDate) {
		this.paidStartDate = paidStartDate;
	}

	public void setPaidYear(String paidYear) {
		this.paidYear = paidYear;
	}

	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}
}
