/*
 * Holds one signed-in member's profile, from identity and membership state to car and store
 * details, as private fields written only through setters. No getters appear in this class, so the
 * setters are the only way in. Each field is stored exactly as handed over, without checks,
 * parsing or defaults beyond Java's own: an unset int reads 0 and an unset String reads null.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class YXZUserInfo {
	/**
	 * Kept as plain text; nothing here validates, expires or clears it.
	 */
	private String token;
	private int userId;
	private String memberName;
	private String userPhone;
	private int memberId;
	/**
	 * An int code whose meaning comes from the sender; an unset value reads 0, the same as a sent
	 * 0.
	 */
	private int memberGrade;
	private int memberSex;
	/**
	 * Times are held as the raw text they arrive in, not parsed, so any comparison or ordering
	 * must parse them first.
	 */
	private String effectiveTime;
	private String openTime;
	private String carLiceneColor;
	private String memberCode;
	/**
	 * Status codes are plain ints with no range check, so any value the converter passes is kept.
	 */
	private int memberStatus;
	private String suffixNum;
	private String engineNum;
	private String carLicense;
	/**
	 * Image fields hold the text values as given; this class neither loads nor checks them.
	 */
	private String memberImage;
	private String xszImage;
	private String jszImage;
	private String location;
	private String carType;
	/**
	 * Another plain int code; 0 when never set.
	 */
	private int memberExpireStatus;
	private int userStatus;
	private String identity;
	private String city;
	private String brandName;
	private String shortName;
	private String fsName;
	private String carSeries;
	private String shoreTel;
	/**
	 * An int with no null state, so a missing store and a store id of 0 look the same.
	 */
	private int storeId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setMemberGrade(int memberGrade) {
		this.memberGrade = memberGrade;
	}

	public void setMemberSex(int memberSex) {
		this.memberSex = memberSex;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setCarLiceneColor(String carLiceneColor) {
		this.carLiceneColor = carLiceneColor;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public void setMemberStatus(int memberStatus) {
		this.memberStatus = memberStatus;
	}

	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public void setXszImage(String xszImage) {
		this.xszImage = xszImage;
	}

	public void setJszImage(String jszImage) {
		this.jszImage = jszImage;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setMemberExpireStatus(int memberExpireStatus) {
		this.memberExpireStatus = memberExpireStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setFsName(String fsName) {
		this.fsName = fsName;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public void setShoreTel(String shoreTel) {
		this.shoreTel = shoreTel;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
}
