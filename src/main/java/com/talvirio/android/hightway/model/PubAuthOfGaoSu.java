package com.talvirio.android.hightway.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The caller's credentials for the road-data server's JSON requests. */
public class PubAuthOfGaoSu {

	public static JSONObject getPubAuthJsonStr() throws JSONException {
		return new JSONObject().put("appCode", "hightway");
	}
}
