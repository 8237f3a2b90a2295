/*
 * Bundles a reply's ModelReturnInfo with a car's number, chassis, engine and type strings and a
 * list of IllegalInfo records.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class IllegalsInfoResult {
	private ModelReturnInfo returnInfo;
	private String carNum;
	private String chassisNum;
	private String engineNum;
	private String carType;
	private List<IllegalInfo> list;

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setChassisNum(String chassisNum) {
		this.chassisNum = chassisNum;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show through here.
	 */
	public void setList(List<IllegalInfo> list) {
		this.list = list;
	}
}
