/*
 * Runs one request on a pool thread and turns the outcome into a single handler call: the response
 * on success, the error otherwise.
 */
package com.tordalix.ZHHX.net;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Runs one request and hands its response, or the error, to the handler.
 */
class AsyncHttpRequest implements Runnable {
	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final AsyncHttpResponseHandler responseHandler;

	AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
			AsyncHttpResponseHandler responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		try {
			// Executes with the shared context, so the cookie store set on AsyncHttpClient is
			// applied to this request and updated from its response.
			responseHandler.sendResponseMessage(client.execute(request, context));
		} catch (IOException e) {
			// Network failures reach onFailure with a null body.
			responseHandler.sendFailureMessage(e, null);
		} catch (RuntimeException e) {
			// Runtime errors are wrapped as IOException so they still reach onFailure; otherwise
			// they would be caught by the pool's Future, which AsyncHttpClient discards, and the
			// handler would never hear of them.
			responseHandler.sendFailureMessage(new IOException(e), null);
		}
	}
}
