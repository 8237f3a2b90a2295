/*
 * Serves home-page slideshow requests: the index call sends no keys, while the data call sends
 * one.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**
 * 首页幻灯片
 *
 */
public class MainimgWS extends BaseWS{
	public static String Mainimgindex="Mainimg/Mainimgindex";
	public static String Mainimgdata="Mainimg/Mainimgdata";
	
	/**首页幻灯片播放
	 * */
	public static HashMap MainimgindexParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	/**首页幻灯片展示
	 * */
	public static HashMap MainimgdataParams(String id){
		HashMap params = getBaseParams();
		// The argument named id goes out under the key "page".
		params.put("page", id);
		return params;
	}
}
