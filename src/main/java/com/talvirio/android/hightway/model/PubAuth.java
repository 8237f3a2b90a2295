package com.talvirio.android.hightway.model;

import org.ksoap2.serialization.SoapObject;

/** The caller's credentials, the first argument of every highway service call. */
public class PubAuth {

	public static Object getModel() {
		return new SoapObject("", "pubAuth").addProperty("appCode", "hightway");
	}
}
