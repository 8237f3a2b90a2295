/*
 * Pairs a list of AdInfo entries with a ModelReturnInfo; both stay null until their setters run.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class AdResult {
	private List<AdInfo> list;
	private ModelReturnInfo returnInfo;

	public void setList(List<AdInfo> list) {
		this.list = list;
	}

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}
}
