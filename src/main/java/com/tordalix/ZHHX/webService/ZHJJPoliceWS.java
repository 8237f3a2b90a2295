/*
 * Lists five endpoints for vehicle and driver applications and announcements. Each builder returns
 * a new empty map from getBaseParams(), so none of these requests carries filter or paging keys.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**智慧交警
 * */
public class ZHJJPoliceWS extends BaseWS {
	public static String getVehicleApplyInfoList		 = "ZHJJPolice/getVehicleApplyInfoList";
	public static String getDriverApplyInfoList		 = "ZHJJPolice/getDriverApplyInfoList";
	public static String getVehicleAnnouncementInfoList		 = "ZHJJPolice/getVehicleAnnouncementInfoList";
	public static String getOtherAnnouncementInfoList		 = "ZHJJPolice/getOtherAnnouncementInfoList";
	public static String getDriverAnnouncementInfoList		 = "ZHJJPolice/getDriverAnnouncementInfoList";
	
	
	/**
	 * The builders are separate although identical, so a key added to one request type does not
	 * leak into the others.
	 */
	public static HashMap getVehicleApplyInfoListParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getDriverApplyInfoListParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getVehicleAnnouncementInfoListParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getOtherAnnouncementInfoListParams(){
		HashMap params = getBaseParams();
		return params;
	}
	public static HashMap getDriverAnnouncementInfoListParams(){
		HashMap params = getBaseParams();
		return params;
	}
	
	
}
