/*
 * Pairs a reply's ModelReturnInfo with one MagicUserAuth; either reference stays null if its
 * setter is never called.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class MagicUserAuthResult {
	private ModelReturnInfo returnInfo;
	private MagicUserAuth magicUserAuth;

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setMagicUserAuth(MagicUserAuth magicUserAuth) {
		this.magicUserAuth = magicUserAuth;
	}
}
