/*
 * Lists nearby-service paths for parking, gas stations, bikes and auto service. All four share one
 * builder that takes a position and a distance.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**功能分类（泊车，加油，自行车，维修）
 * */
public class FunctionClassWS extends BaseWS {
	
	public static String nearParking			= "NearPoi/nearParking";
	public static String nearGasStation			= "NearPoi/nearGasStation";
	/**自行车**/
	public static String nearBike  ="NearPoi/nearBike";
	public static String nearAutoService		= "NearPoi/nearAutoService";
	
	
	
	/**功能分类接口参数
	 * */
	public static HashMap mapServerQueryParams(String lng, String lat, String dis){
		HashMap params = getBaseParams();
		// Coordinates and distance stay strings; nothing here checks their range or format.
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("dis", dis);
		return params;
	}
	
	
	
	
}
