/*
 * Wraps a ksoap2 call to a .NET SOAP endpoint: getService builds the request from parallel name
 * and value lists, sends it with a SOAPAction of namespace plus method name, and returns the
 * response body. getNowDateTime formats the current local time for such requests.
 */
package com.tordalix.ZHHX.banner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 封装对SOAP webservice服务的调用
 * 
 */
public class WebService {
	public String tempuri = "http://tempuri.org/";

	/**
	 * The zhhx.server.banner system property can replace this default address.
	 */
	public String serviceUrl = System.getProperty("zhhx.server.banner", "http://203.0.113.10:17788/LCTMacau/Webservice/EMSWebService.asmx?op=GetPOI");

	public WebService() {
	}

	/**
	 * A blank host keeps the default; otherwise the endpoint becomes the host plus a fixed path,
	 * without the op query.
	 */
	public WebService(String hostName) {
		if (!hostName.trim().equals(""))
			serviceUrl = "http://" + hostName + "/LCTMacau/Webservice/EMSWebService.asmx";

	}

	/**
	 * 调用webservice服务的方法
	 * 
	 * @param url
	 *            webservice服务地址
	 * @param methodName
	 *            服务方法名称
	 * @param spaceName
	 *            命名空间
	 * @param parameterName
	 *            参数名称
	 * @param parameterValue
	 *            参数值
	 * @return　服务调用返回的soapobject
	 * @throws Exception
	 */
	public SoapObject getService(String url, String methodName, String spaceName, String[] parameterName,
			List parameterValue) throws Exception {

		// 创建一个webservice服务调用对象
		SoapObject rpc = new SoapObject(spaceName, methodName);
		// 检查是否有传进参数
		if (parameterName != null && parameterName.length > 0) {
			// parameterValue must have at least as many items as parameterName, matched by
			// position.
			for (int i = 0; i < parameterName.length; i++)
				rpc.addProperty(parameterName[i], parameterValue.get(i));
		} 
		//调用ksoap2.HttpTransportSE 类
		HttpTransportSE ht = new HttpTransportSE(url);
		//创建SOAP消息的SOAP信封
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		// dotNet makes ksoap2 write parameters in the namespaced form .NET services expect.
		envelope.dotNet = true;
		envelope.bodyOut = ht;
		//设置信封要发送的请求对象
		envelope.setOutputSoapObject(rpc);
		//调用SOAP服务
		try {
			ht.call(spaceName + methodName, envelope);
			//获取解析结果
			if (envelope.getResponse() != null) {
				// A non-null response returns the whole body object, not just the result value.
				SoapObject result = (SoapObject) envelope.bodyIn;
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static String getNowDateTime(){
		SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		Date   curDate   =   new Date(System.currentTimeMillis());            
		String time = formatter.format(curDate);
		// Replaces the space at position 10 with "T", giving local time in xsd:dateTime layout
		// with no time zone.
		return time.substring(0,10)+"T"+time.substring(11,time.length());
	}
}
