package com.tordalix.ZHHX.net;

import org.json.JSONObject;

/**
 * Reads the API replies {"status": true|false (or 1|0), "msg": ...} with org.json.
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		String status = String.valueOf(json.opt("status"));
		return "true".equals(status) || "1".equals(status);
	}

	public static String GetString(JSONObject json, String key) {
		return json.optString(key);
	}
}
