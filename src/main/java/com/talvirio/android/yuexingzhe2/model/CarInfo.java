/*
 * A car and its owner in eight fields set one by one. userGender is the only int and reads 0 until
 * set, while the seven strings stay null.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class CarInfo {
	/**
	 * carLicense and suffixNum also exist in Car4SUserInfo. The two classes are filled separately,
	 * so nothing keeps their values in step.
	 */
	private String carLicense;
	private String carNumber;
	private String carType;
	private String engineNum;
	private String suffixNum;
	private int userGender;
	private String userMobile;
	private String userName;

	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}

	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
