/*
 * Holds one reply's ModelReturnInfo and its list of ViolateInfo items, each stored as given by its
 * setter.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class ViolateInfoResult {
	private ModelReturnInfo returnInfo;
	private List<ViolateInfo> list;

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setList(List<ViolateInfo> list) {
		this.list = list;
	}
}
