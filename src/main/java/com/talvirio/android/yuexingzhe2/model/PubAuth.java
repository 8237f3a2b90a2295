package com.talvirio.android.yuexingzhe2.model;

import org.ksoap2.serialization.SoapObject;

/** The caller's credentials, the first argument of every business service call. */
public class PubAuth {

	public static Object getModel() {
		return new SoapObject("", "pubAuth").addProperty("appCode", "yuexingzhe");
	}
}
