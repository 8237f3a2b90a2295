/*
 * Sends SOAP requests through ksoap2 to the .asmx services under one base address. Each public
 * method picks a service file and hands the method name and parameters to call(); the labelled
 * methods also log the reply under the label before returning it. call() builds the request in
 * NAMESPACE, posts it with the SOAPAction NAMESPACE plus the method name, and returns the reply as
 * text. Transport and parse failures propagate to the caller as IOException or
 * XmlPullParserException.
 */
package com.tordalix.ZHHX.webservice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP calls to the app's web services: a method name and its string parameters in, the method's
 * result out as ksoap2 renders it (text, or "anyType{}" for an empty result).
 */
public class WebServiceUtil {

	/**
	 * Both the request element and the SOAPAction header are built from this value, so it must
	 * match the services' namespace.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	/** Address of the services, ending in '/'. */
	public static String serviceUrl() {
		// The property is read on every call, so setting zhhx.server.soap redirects later
		// requests; when it is unset, the built-in address is used.
		return System.getProperty("zhhx.server.soap", "http://203.0.113.10:8080/SR.WService/");
	}

	/** Base data, news, bus, port and road services. */
	public static String webServiceRequestTemplate(Context context, String method,
			HashMap<String, String> params, String label) throws IOException, XmlPullParserException {
		// Logs the method and its reply at info level under the caller's label; the overload below
		// calls the same service without logging.
		String result = call(serviceUrl() + "WebService.asmx", method, params);
		Log.i(label, method + ": " + result);
		return result;
	}

	public static String webServiceRequestTemplate(Context context, String method,
			HashMap<String, String> params) throws IOException, XmlPullParserException {
		return call(serviceUrl() + "WebService.asmx", method, params);
	}

	/** Member services (login, registration, profile). */
	public static String webServiceRequestTemplateMember(Context context, String method,
			HashMap<String, String> params, String label) throws IOException, XmlPullParserException {
		String result = call(serviceUrl() + "MemberService.asmx", method, params);
		Log.i(label, method + ": " + result);
		return result;
	}

	/** Coach ticketing services. */
	public static String webServiceRequestTemplateTest(Context context, String method,
			HashMap<String, String> params, String label) throws IOException, XmlPullParserException {
		String result = call(serviceUrl() + "TicketService.asmx", method, params);
		Log.i(label, method + ": " + result);
		return result;
	}

	/** Flight services. */
	public static String webServiceRequestTemplateAir(Context context, String method,
			HashMap<String, String> params, String label) throws IOException, XmlPullParserException {
		String result = call(serviceUrl() + "AirService.asmx", method, params);
		Log.i(label, method + ": " + result);
		return result;
	}

	/**
	 * Shared by every method here and by UPWebServiceUtil. A null params map sends the method with
	 * no parameters, and parameters are added in the map's iteration order, which a HashMap leaves
	 * unspecified.
	 */
	static String call(String url, String method, Map<String, String> params)
			throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, method);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				request.addProperty(e.getKey(), e.getValue());
			}
		}
		// 110 is ksoap2's value for SOAP 1.1; dotNet switches serialization to the style that
		// ASP.NET services read.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Blocks until the reply arrives. Android refuses network I/O on the main thread by
		// default, so callers run this elsewhere, as WebCallBackUtil does with its own thread.
		new HttpTransportSE(url).call(NAMESPACE + method, envelope);
		// String.valueOf turns a null response into the text "null".
		return String.valueOf(envelope.getResponse());
	}
}
