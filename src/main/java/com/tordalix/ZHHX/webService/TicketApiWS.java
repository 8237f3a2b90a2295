/*
 * Builds the ticket-flow page request, taking userAccount from the global application instance at
 * the moment of the call.
 */
package com.tordalix.ZHHX.webService;

import com.tordalix.ZHHX.common.CurrApplication;

import java.util.HashMap;

/** 公交票务相关
 */
public class TicketApiWS extends BaseWS{
	/** 公交票务流程化网址
	 * */
	public static String fetchTicketPageUrl = "TicketApi/fetchTicketPageUrl";
	public static HashMap fetchTicketPageUrlParams(){
		HashMap params = getBaseParams();
		// Throws NullPointerException when mUserMdl is null.
		params.put("userAccount",CurrApplication.getInstance().mUserMdl.getUserAccount());
		return params;
	}
	
}
