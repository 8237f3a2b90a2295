package com.talvirio.android.yuexingzhe2.util;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Calls a JAX-WS method with positional arguments (arg0, arg1, ...). */
public class UtilWebservice {

	/** The method's result (a SoapObject), or null when the call fails. */
	public static Object getResponse(String nameSpace, String url, String methodName, Object... args) {
		SoapObject request = new SoapObject(nameSpace, methodName);
		for (int i = 0; i < args.length; i++) {
			request.addProperty("arg" + i, args[i]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110) /* SOAP 1.1 */;
		envelope.setOutputSoapObject(request);
		try {
			new HttpTransportSE(url).call(nameSpace + methodName, envelope);
			return envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
