package com.tordalix.ZHHX.webservice;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/** SOAP calls to the UnionPay merchant service (Purchase, UPClientNotify); replies are JSON text. */
public class UPWebServiceUtil {

	public static String webServiceRequestTemplate(Context context, String method,
			HashMap<String, String> params) throws IOException, XmlPullParserException {
		return WebServiceUtil.call(WebServiceUtil.serviceUrl() + "UnionPayApi/UPService.asmx", method, params);
	}
}
