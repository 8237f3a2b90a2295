/*
 * Describes one merchant offer: contact details, ids, area and city codes, the offer text, remark,
 * image, merchantTime and description as strings; service type and status as ints; a position as
 * double longitude and latitude; and a float grade. Every setter stores its argument as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class MerchantPreferentialInfo {
	private String address;
	private String areaCode;
	private String cityCode;
	private String createTime;
	private String merchantContact;
	/**
	 * A String id, so it can hold ids with letters or leading zeros, such as "007", unchanged.
	 */
	private String merchantId;
	private String merchantName;
	private String merchantPhone;
	private String merchantTel;
	private String preferential;
	private String remark;
	/**
	 * Both int fields read 0 when never set, which cannot be told apart from a real 0.
	 */
	private int serviceType;
	private int status;
	private String merchantImage;
	private String merchantTime;
	private String merchantDescription;
	/**
	 * Doubles keep about 15 to 16 significant digits, enough for a coordinate such as 113.264385
	 * to survive unchanged.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Float grade; 4.7 is stored as about 4.6999998.
	 */
	private float merchantGrade;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMerchantContact(String merchantContact) {
		this.merchantContact = merchantContact;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantPhone(String merchantPhone) {
		this.merchantPhone = merchantPhone;
	}

	public void setMerchantTel(String merchantTel) {
		this.merchantTel = merchantTel;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMerchantImage(String merchantImage) {
		this.merchantImage = merchantImage;
	}

	public void setMerchantTime(String merchantTime) {
		this.merchantTime = merchantTime;
	}

	public void setMerchantDescription(String merchantDescription) {
		this.merchantDescription = merchantDescription;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setMerchantGrade(float merchantGrade) {
		this.merchantGrade = merchantGrade;
	}
}
