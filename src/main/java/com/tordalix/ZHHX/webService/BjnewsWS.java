/*
 * Declares four news and video endpoint paths, each paired with a builder that starts from
 * getBaseParams(). Only the list request adds a key of its own.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**新闻
 * */
public class BjnewsWS extends BaseWS {
	public static String getBjnewsList		 = "Bjnews/getBjnewsList";
	public static String getBJVideoData	="Bjnews/getBJVideoData";
	public static String getBJStationZT = "Bjnews/getBJStationZT";
	public static String getRTSPBJVideoData = "Bjnews/getRTSPBJVideoData";
	public static HashMap getBjnewsListParams(String classid){
		HashMap params = getBaseParams();
		// classid is stored as given, so a null argument becomes a null value under that key.
		params.put("classid", classid);
		return params;
	}
	
	public static HashMap getBJVideoDataParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getBJStationZTParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getRTSPBJVideoDataParams(){
		HashMap params = getBaseParams();
		return params;
	}
}
