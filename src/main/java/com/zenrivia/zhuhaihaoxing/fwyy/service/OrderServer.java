/*
 * Builds reservation-service HTTP requests and passes each to the inherited sendPost with the
 * caller's RequestCallBack, which receives the response. Every URL starts from the server field,
 * and three of the four methods swap its "fwyy/" suffix for a "content/...action" path.
 * uploadPeopleData sends the reservation fields URL-encoded in the query string, while uploadOrder
 * sends id and time key as body parameters.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.util.Log;

import com.zenrivia.framework.service.impl.BaseService;
import com.zenrivia.zhuhaihaoxing.fwyy.model.ServiceReservation;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class OrderServer extends BaseService {
	/**
	 * The base comes from the system property zhhx.server.police, or the built-in default, and
	 * always has "fwyy/" appended, which the replace calls below depend on.
	 */
	private String server = System.getProperty("zhhx.server.police", "http://203.0.113.10:10005/Zhuhaihaoxingjj/") + "fwyy/";

	/**
	 * 获取预约类型
	 * 
	 * @param callback
	 */
	public void getOrderType(RequestCallBack<String> callback) {
		String url = server + "yylx";
		// String.replace swaps every "fwyy/" occurrence, so with the default base this yields
		// ".../Zhuhaihaoxingjj/content/reservation_toSelectReservation.action".
		url = server.replace("fwyy/", "content/reservation_toSelectReservation.action");
		RequestParams reqParams = new RequestParams();
		sendPost(url, reqParams, callback);
	}

	/**
	 * 获取网点信息
	 * 
	 * @param callback
	 */
	public void getAddress(RequestCallBack<String> callback) {
		String url = server + "yydd";
		RequestParams reqParams = new RequestParams();
		sendPost(url, reqParams, callback);
	}

	/**
	 * 上传预约人信息
	 * 
	 * @param callback
	 */
	public void uploadPeopleData(ServiceReservation serReservation,
			RequestCallBack<String> callback) {
		String url = server + "tjyyrxx";
		url = server.replace("fwyy/", "content/businessApply_ywzn.action");
		RequestParams reqParams = new RequestParams();

		reqParams.addBodyParameter("ak", "YOUR_ACCESS_KEY");

		reqParams.addBodyParameter("reservationType",
				serReservation.getReservationKey());

		reqParams.addBodyParameter("name", serReservation.getIdCardName());

		reqParams.addBodyParameter("phone", serReservation.getPhoneNum());

		reqParams.addBodyParameter("addressCode",
				serReservation.getMakeUnitNum());

		reqParams.addBodyParameter("chexing", serReservation.getCarTypeId());

		reqParams.addBodyParameter("chepai", serReservation.getCarNum());

		reqParams.addBodyParameter("IDC", serReservation.getIdCard());

		reqParams.addBodyParameter("businessName",
				serReservation.getSelectType() + "");
		
		 // Each value goes through encode, so spaces and Chinese text become UTF-8 percent escapes
		 // and a null getter result is sent as the text "null"; with null params on the post
		 // below, the request carries data only through this query string.
		 String fullurl=url+"?ak="+encode("YOUR_ACCESS_KEY")+"&reservationType="+encode(serReservation.getReservationKey())+"&name="+encode(serReservation.getIdCardName())
		 +"&phone="+encode(serReservation.getPhoneNum())+"&addressCode="+encode(serReservation.getMakeUnitNum())
		 +"&chexing="+encode(serReservation.getCarTypeId())+"&chepai="+encode(serReservation.getCarNum())
		 +"&IDC="+encode(serReservation.getIdCard())+"&businessName="+encode(serReservation.getSelectType());

			Log.e("reservationType", serReservation.getReservationKey());
			Log.e("addressCode", serReservation.getMakeUnitNum());
			Log.e("chexing", serReservation.getCarTypeId());
			Log.e("businessName", serReservation.getSelectType()+"");
		sendPost(fullurl, null, callback);

	}

	/**
	 * 上传预约时间信息
	 * 
	 * @param callback
	 */
	public void uploadOrder(ServiceReservation serReservation,
			RequestCallBack<String> callback) {
		String url = server + "tjyysj";
		url = server.replace("fwyy/", "content/businessApply_yysj.action");
		RequestParams reqParams = new RequestParams();

		reqParams.addBodyParameter("ak", "YOUR_ACCESS_KEY");

		reqParams.addBodyParameter("id", serReservation.getId());

		reqParams.addBodyParameter("key", serReservation.getMakeTimeKey());

		Log.e("id", serReservation.getId());
		Log.e("key", serReservation.getMakeTimeKey());
		sendPost(url, reqParams, callback);
	}

	/**
	 * String.valueOf maps null to "null" before encoding; UTF-8 must exist on every Java platform,
	 * so the checked exception is only rethrown unchecked.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
