/*
 * Requests the ride-hailing URL, filling userAccount from the application's current user model
 * instead of taking it as a parameter.
 */
package com.tordalix.ZHHX.webService;

import com.tordalix.ZHHX.common.CurrApplication;

import java.util.HashMap;

/** 网约车
 */
public class TaxiWS extends BaseWS{
	/** 网约车url获取
	 * */
	public static String getTaxiUrl = "Taxi/getTaxiUrl";
	public static HashMap getTaxiUrlParams(){
		HashMap params = getBaseParams();
		// Reads CurrApplication state at call time; if mUserMdl is null, this line throws
		// NullPointerException.
		params.put("userAccount",CurrApplication.getInstance().mUserMdl.getUserAccount());
		return params;
	}
}
