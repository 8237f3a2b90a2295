/*
 * Holds one violate order: dates, credential, mail, merchant, message, phone, status, transaction
 * type, user and VIP fields as strings, an int id, merchantAmt and payMoney as floats, and a list
 * of ViolateInfo entries.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class ViolateOrder {
	private String createDate;
	private String credentialCode;
	private String credentialType;
	private String emilAddress;
	private String emilName;
	/**
	 * Reads 0 when never set.
	 */
	private int id;
	/**
	 * isEmil is a String, not a boolean, so a yes check compares text, and a null value matches
	 * nothing.
	 */
	private String isEmil;
	/**
	 * merchantAmt and payMoney are floats; each keeps about seven significant digits, so 99999.99
	 * is stored as about 99999.9922.
	 */
	private float merchantAmt;
	private String merchantDesc;
	private String merchantId;
	private String merchantName;
	private String merchantOrderId;
	private String msgExt;
	private float payMoney;
	private String phoneNum;
	/**
	 * A String status, compared with equals rather than ==.
	 */
	private String status;
	private String transType;
	private String updateDate;
	private String userMobile;
	private String userPrivilege;
	/**
	 * vipExpiresDate stays an unparsed string.
	 */
	private String vipExpiresDate;
	/**
	 * Kept by reference; the caller's later edits to the list show through.
	 */
	private List<ViolateInfo> violateInfoList;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCredentialCode(String credentialCode) {
		this.credentialCode = credentialCode;
	}

	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}

	public void setEmilAddress(String emilAddress) {
		this.emilAddress = emilAddress;
	}

	public void setEmilName(String emilName) {
		this.emilName = emilName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsEmil(String isEmil) {
		this.isEmil = isEmil;
	}

	public void setMerchantAmt(float merchantAmt) {
		this.merchantAmt = merchantAmt;
	}

	public void setMerchantDesc(String merchantDesc) {
		this.merchantDesc = merchantDesc;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMsgExt(String msgExt) {
		this.msgExt = msgExt;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserPrivilege(String userPrivilege) {
		this.userPrivilege = userPrivilege;
	}

	public void setVipExpiresDate(String vipExpiresDate) {
		this.vipExpiresDate = vipExpiresDate;
	}

	public void setViolateInfoList(List<ViolateInfo> violateInfoList) {
		this.violateInfoList = violateInfoList;
	}
}
