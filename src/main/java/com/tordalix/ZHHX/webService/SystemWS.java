/*
 * Collects app-wide endpoint paths, from share data and version checks to page URLs for custom
 * bus, ticket, driving-school and feedback screens. Every builder here returns getBaseParams()
 * unchanged, so each request starts as a new empty map. Any keys a request needs are not added in
 * this class.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

public class SystemWS extends BaseWS {
	public static String getAndroidShareData	= "System/getAndroidShareData";
	public static String getAndroidLastestVerson		= "System/getAndroidLastestVerson";
	public static String fetchHomePageBackImg		= "System/fetchHomePageBackImg";
	public static String getAboutUsContent		= "System/getAboutUsContent";
	/**
	 * 跳转定制公交
	 */
	public static String getCustomBusLinePageUrl = "System/getCustomBusLinePageUrl";
	/**
	 * 驾校预约
	 */
	public static String getDriverSchoolUrl = "System/getDriverSchoolUrl";
	
	/**建议反馈url获取 */
	public static String getSuggest = "Suggest/getSuggestUrl";
	/**公交票务流程化 */
	public static String getTicketUrl = "System/getTicketUrl";
	
	/**
	 * Sits in this class but points to a JiuzhouTicket path, unlike the System paths around it.
	 */
	public static String getTestOrder = "JiuzhouTicket/getTestOrder";
	
	/**
	 * Empty maps from separate calls are distinct objects, so adding a key to one never affects
	 * another request.
	 */
	public static HashMap getAndroidLastestVersonParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap fetchHomePageBackImgParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getAboutUsContentParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getAndroidShareDataParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getCustomBusLinePageUrlParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getDriverSchoolUrlParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getTicketUrlParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	public static HashMap getTestOrderParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getSuggestParams(){
		HashMap params = getBaseParams();
		return params;
	}
}
