/*
 * An order with three float amounts and four text fields, each set on its own.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class BackOrderInfo {
	/**
	 * The amounts are floats, so values such as 0.1 are held only approximately, and sums of
	 * agencyFees, postCosts and tbCosts can show rounding in the last digits.
	 */
	private float agencyFees;
	private String orderNum;
	private String postAddres;
	private float postCosts;
	private String postMobile;
	private String postName;
	private float tbCosts;

	public void setAgencyFees(float agencyFees) {
		this.agencyFees = agencyFees;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setPostAddres(String postAddres) {
		this.postAddres = postAddres;
	}

	public void setPostCosts(float postCosts) {
		this.postCosts = postCosts;
	}

	public void setPostMobile(String postMobile) {
		this.postMobile = postMobile;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public void setTbCosts(float tbCosts) {
		this.tbCosts = tbCosts;
	}
}
