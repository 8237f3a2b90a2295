/*
 * Holds activation and end dates as unparsed strings, a boolean flag and an int user type.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class MagicUserAuth {
	private String activationDate;
	private String endDate;
	/**
	 * Defaults to false until setFlag runs.
	 */
	private boolean flag;
	private int userType;

	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
