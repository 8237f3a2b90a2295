/*
 * A user's record: the Car4SInfo it links to, text fields about the car and the person, and two
 * ints. foursNumber and gender read 0 before their setters run, so an unset gender looks the same
 * as a gender coded 0.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class Car4SUserInfo {
	/**
	 * The linked Car4SInfo is held by reference, so later changes to that object show through this
	 * record.
	 */
	private Car4SInfo car4SInfo;
	private String carBrand;
	private String carLicense;
	private String carSeries;
	private String carVehicle;
	private String certificate;
	private int foursNumber;
	private int gender;
	private String name;
	private String phone;
	private String suffixNum;

	public void setCar4SInfo(Car4SInfo car4SInfo) {
		this.car4SInfo = car4SInfo;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public void setCarVehicle(String carVehicle) {
		this.carVehicle = carVehicle;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setFoursNumber(int foursNumber) {
		this.foursNumber = foursNumber;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}
}
