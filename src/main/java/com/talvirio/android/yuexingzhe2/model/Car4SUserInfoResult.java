/*
 * Pairs one Car4SUserInfo with a ModelReturnInfo; both stay null until their setters run.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class Car4SUserInfoResult {
	private Car4SUserInfo car4SUserInfo;
	private ModelReturnInfo returnInfo;

	public void setCar4SUserInfo(Car4SUserInfo car4SUserInfo) {
		this.car4SUserInfo = car4SUserInfo;
	}

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}
}
