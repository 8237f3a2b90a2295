/*
 * Maps a bus line search to its path and to a parameter map holding the single key "line".
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**线路搜索
 * */
public class BusPickerWS extends BaseWS {
	
	public static String getBus = "BusPicker/bus";
	
	/**线路搜索接口参数
	 * */
	public static HashMap getBusParams(String line){
		HashMap params = getBaseParams();
		params.put("line", line);
		return params;
	}

}
