/*
 * One shared Gson instance. convertJsonStringToList returns whatever the given Type describes, so
 * callers cast the result themselves.
 */
package com.talvirio.android.hightway.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON text to objects. */
public class UtilGson {
	private static final UtilGson instance = new UtilGson();
	private final Gson gson = new Gson();

	public static UtilGson getInstance() {
		return instance;
	}

	public Object convertJsonStringToList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
