/*
 * Asks for suggested parking near a point; the builder stores lat and lng as strings under
 * matching keys.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**附近停车场推荐
 * */
public class NearPoiWS extends BaseWS {
	public static String getSuggestNearParking		 = "NearPoi/getSuggestNearParking";
	public static HashMap getSuggestNearParkingParams(String lat,String lng){
		HashMap params = getBaseParams();
		params.put("lat", lat);
		params.put("lng", lng);
		return params;
	}
}
