/*
 * Holds one violation record of eighteen fields: action, car, owner, certificate, deal, engine,
 * location, time, phone, proof, suffix and violation id fields as strings, and actionId, carType
 * and orderId as ints. Each setter stores its argument as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ViolateInfo {
	private String actionCode;
	private int actionId;
	/**
	 * The amount is a String here, unlike the float amounts in other models, so arithmetic needs
	 * Float.parseFloat, which throws NumberFormatException on non-numeric text.
	 */
	private String actionMoney;
	private String carNumber;
	private String carOwner;
	/**
	 * carType is an int here while IllegalModel keeps carType as a String, so values move between
	 * them only by conversion.
	 */
	private int carType;
	private String cerCode;
	private String cerNumber;
	private String dealAddress;
	private String dealStatus;
	private String engineNum;
	private String happenLocation;
	private String happenTime;
	private int orderId;
	private String phone;
	private String proOfId;
	private String suffixNum;
	/**
	 * violateId is a String while orderId is an int.
	 */
	private String violateId;

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setActionMoney(String actionMoney) {
		this.actionMoney = actionMoney;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public void setCerCode(String cerCode) {
		this.cerCode = cerCode;
	}

	public void setCerNumber(String cerNumber) {
		this.cerNumber = cerNumber;
	}

	public void setDealAddress(String dealAddress) {
		this.dealAddress = dealAddress;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public void setHappenLocation(String happenLocation) {
		this.happenLocation = happenLocation;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProOfId(String proOfId) {
		this.proOfId = proOfId;
	}

	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}

	public void setViolateId(String violateId) {
		this.violateId = violateId;
	}
}
