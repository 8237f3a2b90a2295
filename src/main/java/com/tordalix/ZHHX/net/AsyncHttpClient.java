/*
 * Sends GET, PUT, POST and DELETE requests without blocking the caller: each call builds a request
 * on the calling thread, and sendRequest hands it to a pool thread as an AsyncHttpRequest, which
 * reports to the given AsyncHttpResponseHandler. Every request shares one HttpClient and one
 * HttpContext, so setCookieStore should be called before the first request for cookies to be sent
 * and kept.
 */
package com.tordalix.ZHHX.net;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client whose requests run on a thread pool and report to an AsyncHttpResponseHandler.
 */
public class AsyncHttpClient {
	/**
	 * Pool threads run requests at the same time on this one client, so it is built with a
	 * ThreadSafeClientConnManager; the connection manager of a plain DefaultHttpClient is not
	 * meant for concurrent use.
	 */
	private final DefaultHttpClient httpClient = createThreadSafeClient();
	/**
	 * Shared by every request; it carries the cookie store that setCookieStore installs, so
	 * cookies set by one response go out with later requests.
	 */
	private final HttpContext httpContext = new BasicHttpContext();
	/**
	 * A cached pool reuses idle threads and starts a new one when none is free, so the number of
	 * requests running at once has no cap.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Borrows the params and scheme registry of a throwaway default client, so the new client
	 * keeps the default settings and schemes and only its connection manager changes.
	 */
	private static DefaultHttpClient createThreadSafeClient() {
		DefaultHttpClient defaults = new DefaultHttpClient();
		HttpParams params = defaults.getParams();
		SchemeRegistry registry = defaults.getConnectionManager().getSchemeRegistry();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	public void setCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Appends the encoded fields to the query: "a/b?x=1" with k=v becomes "a/b?x=1&k=v", and
		// "a/b" becomes "a/b?k=v"; with null params the URL is used unchanged.
		String full = params == null ? url : url + (url.contains("?") ? "&" : "?") + params.getParamString();
		sendRequest(httpClient, httpContext, new HttpGet(full), null, responseHandler, null);
	}

	public void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpPut put = new HttpPut(url);
		if (params != null) {
			// The fields go in the body as a UTF-8 form; with null params the PUT has no body.
			put.setEntity(params.getEntity());
		}
		sendRequest(httpClient, httpContext, put, null, responseHandler, null);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Null params send a POST with no body.
		post(null, url, params == null ? null : params.getEntity(), null, responseHandler);
	}

	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		if (entity != null) {
			post.setEntity(entity);
		}
		sendRequest(httpClient, httpContext, post, contentType, responseHandler, context);
	}

	public void delete(String url, AsyncHttpResponseHandler responseHandler) {
		sendRequest(httpClient, httpContext, new HttpDelete(url), null, responseHandler, null);
	}

	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// A header is added only when a type is given; without one, the form entity built by
		// RequestParams supplies its own form content type.
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		// Returns at once; the Future from submit is not kept, so the outcome arrives only through
		// the handler.
		threadPool.submit(new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler));
	}
}
