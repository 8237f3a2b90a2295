/*
 * Holds the logged-in user's account, nickname, phone and icon as four plain strings, with no
 * checks or formatting.
 */
package com.tordalix.ZHHX.model;

/**
 * 用户信息, filled from the data of UserNew/login.
 */
public class UserMDL {

	private String userAccount;
	private String nickName;
	private String phone;
	/**
	 * Kept as given; nothing here checks that it is a loadable address.
	 */
	private String userIcon;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
}
