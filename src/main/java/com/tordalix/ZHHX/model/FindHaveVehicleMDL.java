/*
 * This class and its nested owner type are both Serializable, so the whole object can go wherever
 * Java serialization is used, such as an Intent extra. Every field type must stay serializable for
 * that to keep working.
 */
package com.tordalix.ZHHX.model;

import java.io.Serializable;

/**
 * 一辆可包的车 (fastjson, data of FunctionClass/findHaveVehicle); startTime in epoch ms, drivingRange 1 市内, 2 省内, 3 省外.
 */
public class FindHaveVehicleMDL implements Serializable {

	private String vehicleAvatar;
	private String startCity;
	private String endCity;
	/**
	 * A primitive long, so an absent value leaves 0, which reads as the epoch start rather than as
	 * missing.
	 */
	private long startTime;
	/**
	 * Also primitive: an absent value gives 0, which matches none of the ranges 1, 2 or 3.
	 */
	private int drivingRange;
	/**
	 * Seating is kept as the string received, so parse it before any arithmetic.
	 */
	private String vehicleSeating;
	/**
	 * The available count is also a string as received.
	 */
	private String availableVehicleCount;
	/**
	 * Owner details; null when the data carries no userInfo object.
	 */
	private UserInfo userInfo;

	public String getVehicleAvatar() {
		return vehicleAvatar;
	}

	public void setVehicleAvatar(String vehicleAvatar) {
		this.vehicleAvatar = vehicleAvatar;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getDrivingRange() {
		return drivingRange;
	}

	public void setDrivingRange(int drivingRange) {
		this.drivingRange = drivingRange;
	}

	public String getVehicleSeating() {
		return vehicleSeating;
	}

	public void setVehicleSeating(String vehicleSeating) {
		this.vehicleSeating = vehicleSeating;
	}

	public String getAvailableVehicleCount() {
		return availableVehicleCount;
	}

	public void setAvailableVehicleCount(String availableVehicleCount) {
		this.availableVehicleCount = availableVehicleCount;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/** 车主 */
	public static class UserInfo implements Serializable {
		/**
		 * The owner's company and phone, as strings received from the data.
		 */
		private String companyName;
		private String phone;

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}
}
