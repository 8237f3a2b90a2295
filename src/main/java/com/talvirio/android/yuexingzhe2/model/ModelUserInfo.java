/*
 * Holds one user: int id, type and status, and name, mobile, registration date and email as
 * strings, each set unchanged.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelUserInfo {
	/**
	 * Reads 0 until setUserId runs.
	 */
	private int userId;
	private String userName;
	private String userMobile;
	private int userType;
	/**
	 * The registration date stays an unparsed string.
	 */
	private String registerDate;
	private int userStatus;
	private String email;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
