/*
 * Runs the inherited AsyncHttpClient request methods on the calling thread and returns the
 * response body, so each public call blocks until the request has finished. sendRequest runs the
 * request in place instead of queuing it, and the shared responseHandler handles its own messages
 * inline, so onSuccess fills result before the wrapper method returns it. The JSON wrappers parse
 * that string. All calls share the one handler and the result and responseCode fields.
 */
package com.tordalix.ZHHX.net;

import android.content.Context;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHttpClient extends AsyncHttpClient {
	/**
	 * One field shared by all calls, cleared before each request and set in onSuccess. After a
	 * failed request it holds null. Concurrent calls on one
	 * instance overwrite each other.
	 */
	protected String result;
	/**
	 * Status code of the most recent response, set when a response arrives and before the handler
	 * processes it further.
	 */
	private int responseCode;

	/**
	 * Gets the latest response code that This SyncHttpClient got.
	 * 
	 * @return responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		protected void sendResponseMessage(HttpResponse response) {
			// Recorded before super runs, so the code is set even if later handling does not reach
			// onSuccess.
			responseCode = response.getStatusLine().getStatusCode();
			super.sendResponseMessage(response);
		}

		@Override
		protected void sendMessage(Message msg) {
			// Handles the message on the current thread instead of posting it to a queue, so
			// onSuccess has set result before the caller reads it.
			handleMessage(msg);
		}

		@Override
		public void onSuccess(String t) {
			result = t;
		}
	};

	@Override
	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType,
			AsyncHttpResponseHandler responseHandler, Context context) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}

		// Cleared here so a failed request returns null and not the body of the previous call.
		result = null;
		// Calling run() directly executes the request on the current thread, so this method
		// returns only after the response has been handled.
		new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler)
				.run();
	}

	public void delete(String url, RequestParams queryParams,
			AsyncHttpResponseHandler responseHandler) {
		delete(url, responseHandler);
	}

	public String get(String url, RequestParams params) {
		get(url, params, responseHandler);
		return result;
	}

	public String get(String url) {
		get(url, null, responseHandler);
		return result;
	}

	public JSONObject getToJson(String url) {
		JSONObject jObj = null;
		get(url, null, responseHandler);

		try {
			// The fallback object has status "no" and a fixed message. It is returned when result
			// is null, and also when result does not parse, because the failed assignment leaves
			// jObj at the fallback.
			jObj = new JSONObject(
					"{status:no,msg:\"系统繁忙，请稍后再试\"}");
			if (result != null)
				jObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return jObj;

		}
		return jObj;
	}

	public String getToJsonjx(String url) {
		get(url, null, responseHandler);

		return result;

	}

	public String put(String url, RequestParams params) {
		put(url, params, responseHandler);
		return result;
	}

	public String put(String url) {
		put(url, null, responseHandler);
		return result;
	}

	public String post(String url, RequestParams params) {
		post(url, params, responseHandler);
		return result;
	}

	public JSONObject postToJson(String url, RequestParams params) {
		JSONObject jObj = null;
		post(url, params, responseHandler);
		try {
			jObj = new JSONObject(
					"{status:no,msg:\"系统繁忙，请稍后再试\"}");
			if (result != null)
				jObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return jObj;

		}
		return jObj;
	}

	/*
	 * 上传json的post
	 */
	public JSONObject postJsonToServer(Context context, String url,
			StringEntity entityx) {
		JSONObject jObj = null;
		// Sends the entity as the raw body. The "application/json" type reaches sendRequest and is
		// set as the Content-Type header.
		post(context, url, entityx, "application/json", responseHandler);
		try {
			jObj = new JSONObject(
					"{status:no,msg:\"系统繁忙，请稍后再试\"}");
			if (result != null)
				jObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return jObj;

		}
		return jObj;
	}

	public JSONObject postToJsonreturnnull(String url, RequestParams params) {
		JSONObject jObj = null;
		post(url, params, responseHandler);
		try {
			// Unlike the other JSON wrappers, returns null, not a fallback object, when there is
			// no body or the body does not parse.
			if (result != null)
				jObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return jObj;

		}
		return jObj;
	}

	public String post(String url) {
		post(url, null, responseHandler);
		return result;
	}

	public JSONObject postToJson(String url) {
		JSONObject jObj = null;
		post(url, null, responseHandler);
		try {
			jObj = new JSONObject(
					"{status:no,msg:\"系统繁忙，请稍后再试\"}");
			if (result != null)
				jObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return jObj;

		}
		return jObj;
	}

	public String delete(String url, RequestParams queryParams) {
		delete(url, queryParams, responseHandler);
		return result;
	}

	public String delete(String url) {
		delete(url, null, responseHandler);
		return result;
	}

	public String onRequestFailed(Throwable error, String url) {
		return "";
	}
}
