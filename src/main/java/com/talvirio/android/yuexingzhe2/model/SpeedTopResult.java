/*
 * Pairs a reply's ModelReturnInfo with a list of plain strings in tops, kept by reference.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class SpeedTopResult {
	private ModelReturnInfo returnInfo;
	private List<String> tops;

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setTops(List<String> tops) {
		this.tops = tops;
	}
}
