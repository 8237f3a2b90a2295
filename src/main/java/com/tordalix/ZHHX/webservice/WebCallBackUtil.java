package com.tordalix.ZHHX.webservice;

import android.content.Context;
import android.util.Log;

import com.tordalix.ZHHX.db.CallBackParamDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a usage event: the event's parameters come from tb_event_param in my_db.db
 * (CallBackParamDb) and are sent to the EventCallBack method in the background. An event with no
 * row there is not reported.
 */
public class WebCallBackUtil {

	public WebCallBackUtil(Context context, String eventName, String memberNo) {
		this(context, eventName, memberNo, null);
	}

	/** content: what the event was about (e.g. the video watched). */
	public WebCallBackUtil(Context context, String eventName, String memberNo, String content) {
		CallBackParamDb db = new CallBackParamDb(context);
		Map<String, String> param;
		try {
			param = db.selectCallBackParam(eventName, memberNo);
		} finally {
			db.close();
		}
		if (param == null) {
			return;
		}
		final HashMap<String, String> params = new HashMap<String, String>(param);
		if (content != null) {
			params.put("Event_Content", content);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					WebServiceUtil.webServiceRequestTemplate(null, "EventCallBack", params, "callback");
				} catch (Exception e) {
					Log.e("callback", String.valueOf(e));
				}
			}
		}.start();
	}
}
