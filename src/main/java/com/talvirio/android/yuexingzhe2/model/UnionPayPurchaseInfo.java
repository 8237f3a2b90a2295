/*
 * Holds a purchase reply's order number, order time and tn as three strings, each stored exactly
 * as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class UnionPayPurchaseInfo {
	private String orderNo;
	private String orderTime;
	private String tn;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
