/*
 * Holds one endpoint path and builds its request map, which adds no keys.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

public class BZHZLWS extends BaseWS {
	public static String getLineUrl	= "BZHZL/getLineUrl";
	
	public static HashMap getLineUrlParams(){
		HashMap params = getBaseParams();
		return params;
	}
}
