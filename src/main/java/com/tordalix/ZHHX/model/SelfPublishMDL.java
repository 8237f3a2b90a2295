/*
 * Holds one published charter request with its route, start time, state and vehicle needs, plus
 * the winning bidder in the nested ScrambleUser. The outer class and the nested class are both
 * Serializable, so a whole request, bidder included, can be written with Java serialization.
 * fastjson fills both levels through the setters.
 */
package com.tordalix.ZHHX.model;

import java.io.Serializable;

/**
 * 我发布的包车需求 (fastjson, data of FunctionClass/selfPublish); startTime in epoch ms, state 1 待抢购, 2 待安排, 3 已安排.
 */
public class SelfPublishMDL implements Serializable {

	/**
	 * fastjson matches the JSON key to the property name taken from the setter, so this spelling
	 * is what is read; correcting it would stop the field being filled.
	 */
	private String staratCity;
	private String startDetailAddress;
	private String endCity;
	private String endDetailAddress;
	/**
	 * Must be a long: epoch milliseconds pass the int limit of 2,147,483,647 about 24.8 days after
	 * the epoch, so any real date would overflow an int.
	 */
	private long startTime;
	/**
	 * Starts at 0 when never set, which matches none of the states 1 to 3, so code switching on it
	 * should handle a default case.
	 */
	private int state;
	/**
	 * Seat and vehicle counts are strings, not ints, so arithmetic on them needs parsing.
	 */
	private String vehicleSeating;
	private String vehicleCount;
	/**
	 * Stays null until a bidder is set, so callers must check before reading its fields.
	 */
	private ScrambleUser scrambleUser;

	public String getStaratCity() {
		return staratCity;
	}

	public void setStaratCity(String staratCity) {
		this.staratCity = staratCity;
	}

	public String getStartDetailAddress() {
		return startDetailAddress;
	}

	public void setStartDetailAddress(String startDetailAddress) {
		this.startDetailAddress = startDetailAddress;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getEndDetailAddress() {
		return endDetailAddress;
	}

	public void setEndDetailAddress(String endDetailAddress) {
		this.endDetailAddress = endDetailAddress;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getVehicleSeating() {
		return vehicleSeating;
	}

	public void setVehicleSeating(String vehicleSeating) {
		this.vehicleSeating = vehicleSeating;
	}

	public String getVehicleCount() {
		return vehicleCount;
	}

	public void setVehicleCount(String vehicleCount) {
		this.vehicleCount = vehicleCount;
	}

	public ScrambleUser getScrambleUser() {
		return scrambleUser;
	}

	public void setScrambleUser(ScrambleUser scrambleUser) {
		this.scrambleUser = scrambleUser;
	}

	/** 中标人 */
	public static class ScrambleUser implements Serializable {
		/**
		 * The nested class is static, so it can be created without an outer instance, and it is
		 * Serializable because the outer class holds it in a field; serializing a request with a
		 * bidder set would fail otherwise.
		 */
		private String name;
		private String phone;
		private String address;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
