/*
 * Fetches the airport-line page URL; the request map contains only the userAccount the caller
 * supplies.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/** 机场线路 接口
 */
public class StationAirportLineWS extends BaseWS{
	/** 机场线路页面url获取
	 * */
	public static String getAirPortLinePageUrl = "StationAirportLine/getAirPortLinePageUrl2";
	public static HashMap getAirPortLinePageUrlParams(String userAccount){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		return params;
	}
}
