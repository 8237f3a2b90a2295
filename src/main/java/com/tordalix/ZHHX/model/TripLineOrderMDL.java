/*
 * Holds the seven payment parameters returned for an order as strings, filled by fastjson through
 * the setters. Because package is a Java keyword, the field is named packageX and its JSON key is
 * given by annotation.
 */
package com.tordalix.ZHHX.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付参数 of an order made by TripLine/triplineorder (fastjson).
 */
public class TripLineOrderMDL {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String sign;
	/**
	 * Maps the JSON key "package" onto packageX; without the annotation fastjson would look for a
	 * key named packageX and leave the field null.
	 */
	@JSONField(name = "package")
	private String packageX;
	/**
	 * A string rather than a number, so the value is kept exactly as received.
	 */
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPackageX() {
		return packageX;
	}

	public void setPackageX(String packageX) {
		this.packageX = packageX;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
