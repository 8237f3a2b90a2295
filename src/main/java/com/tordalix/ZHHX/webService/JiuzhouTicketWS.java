/*
 * Follows the same shape as the other trip-page builders: one path, and a map carrying only the
 * caller's userAccount.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

public class JiuzhouTicketWS extends BaseWS{
	/** 行程页面url获取
	 * */
	public static String getJiuZhouTripPageUrl = "JiuzhouTicket/getJiuZhouTripPageUrl2";
	public static HashMap getJiuZhouTripPageUrlParams(String userAccount){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		return params;
	}
}
