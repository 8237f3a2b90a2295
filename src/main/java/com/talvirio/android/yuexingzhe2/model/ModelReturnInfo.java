/*
 * Stores a reply's return code, time, userSdn and message as strings; only the code has a getter.
 */
package com.talvirio.android.yuexingzhe2.model;

/** The returnInfo element of every reply: returnCode "0" is success. */
public class ModelReturnInfo {
	/**
	 * A String, so compare it with "0".equals(getReturnCode()), which uses equals rather than ==
	 * and also returns false when the code is null.
	 */
	private String returnCode;
	private String returnTime;
	private String userSdn;
	private String returnMsg;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public void setUserSdn(String userSdn) {
		this.userSdn = userSdn;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}
