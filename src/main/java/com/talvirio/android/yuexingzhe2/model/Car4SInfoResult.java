/*
 * Pairs a list of Car4SInfo records with a ModelReturnInfo; both stay null until their setters
 * run.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class Car4SInfoResult {
	private List<Car4SInfo> car4SInfo;
	private ModelReturnInfo returnInfo;

	public void setCar4SInfo(List<Car4SInfo> car4SInfo) {
		this.car4SInfo = car4SInfo;
	}

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}
}
