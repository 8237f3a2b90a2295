/*
 * Requests a trip page URL for a user; the map holds only "userAccount", passed as given.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/** 海岛旅游
 */
public class HaiDaotripApiWS extends BaseWS{
	/** 行程页面url获取
	 * */
	public static String getXiangZhouTripPageUrl = "XiangzhouTicket/getXiangZhouTripPageUrl2";
	public static HashMap getXiangZhouTripPageUrlParams(String userAccount){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		return params;
	}
}
