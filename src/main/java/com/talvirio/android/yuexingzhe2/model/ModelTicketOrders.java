/*
 * Holds one ticket order: agency fee, costs and postage as floats, car, order, phone, time,
 * validity and postal details as strings, an int status, and a list of TravelTax entries.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class ModelTicketOrders {
	/**
	 * Fees are floats, which keep about seven significant digits, so large totals round.
	 */
	private float agencyFees;
	private float tbCosts;
	private String carNum;
	private String orderNum;
	private String mobile;
	private String generateTime;
	/**
	 * An int status that defaults to 0.
	 */
	private int status;
	private String validity;
	private String postName;
	private String postAddress;
	private String postMobile;
	private float postCost;
	/**
	 * The list is kept by reference, not copied.
	 */
	private List<TravelTax> ticketInfos;

	public void setAgencyFees(float agencyFees) {
		this.agencyFees = agencyFees;
	}

	public void setTbCosts(float tbCosts) {
		this.tbCosts = tbCosts;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setGenerateTime(String generateTime) {
		this.generateTime = generateTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public void setPostAddress(String postAddress) {
		this.postAddress = postAddress;
	}

	public void setPostMobile(String postMobile) {
		this.postMobile = postMobile;
	}

	public void setPostCost(float postCost) {
		this.postCost = postCost;
	}

	public void setTicketInfos(List<TravelTax> ticketInfos) {
		this.ticketInfos = ticketInfos;
	}
}
