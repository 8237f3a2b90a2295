package com.tordalix.ZHHX.utils;

import com.tordalix.ZHHX.common.CurrApplication;

import java.util.HashMap;

/**
 * Mixes the app's own fields (version, bundle id, device, request time) into a request's params.
 */
public class AddPWDUtil {

	/** A new map: the caller's params plus the app's fields; the caller's map is left as it is. */
	public static HashMap<String, Object> mixOurParams(HashMap<String, Object> params) {
		HashMap<String, Object> mixed = new HashMap<String, Object>(params);
		mixed.put("appVersion", CurrApplication.AppVersion);
		mixed.put("bundleId", CurrApplication.Bundleid);
		mixed.put("deviceInfo", CurrApplication.DeviceInfo);
		mixed.put("deviceVersion", CurrApplication.DeviceVersion);
		mixed.put("requestTime", CurrApplication.getCurrentTime());
		return mixed;
	}
}
