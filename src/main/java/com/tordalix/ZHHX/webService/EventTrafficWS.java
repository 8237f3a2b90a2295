/*
 * Declares traffic event paths; the paged list request carries the page number and page size as
 * strings.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

public class EventTrafficWS extends BaseWS {
	public static String getBroadCastEvent = "EventTraffic/getBroadCastEvent";
	/**
	 * 分页获取事件列表
	 */
	public static String getEventListByPage = "EventTraffic/getEventListByPage";

	public static HashMap getBroadCastEventParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getEventListByPageParams(String pageNum,String pageSize){
		HashMap params = getBaseParams();
		// pageNum and pageSize map to the keys "page" and "pagesize". For example, ("2","20")
		// gives {page=2, pagesize=20}.
		params.put("page", pageNum);
		params.put("pagesize", pageSize);
		return params;
	}
}
