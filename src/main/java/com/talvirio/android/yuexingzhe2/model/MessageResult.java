/*
 * Pairs a reply's ModelReturnInfo with a list of ModelNotice entries, stored as given.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class MessageResult {
	private ModelReturnInfo returnInfo;
	private List<ModelNotice> list;

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setList(List<ModelNotice> list) {
		this.list = list;
	}
}
