package com.tordalix.ZHHX.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Receives the outcome of a request. Messages go to the thread that created the handler when it
 * has a looper, else they are handled where the request ran.
 */
public class AsyncHttpResponseHandler {
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;

	private Handler handler;

	public AsyncHttpResponseHandler() {
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	/** A status of 300 or more is a failure carrying the body. */
	protected void sendResponseMessage(HttpResponse response) {
		String body = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			sendFailureMessage(e, null);
			return;
		}
		int status = response.getStatusLine().getStatusCode();
		if (status >= 300) {
			sendFailureMessage(new IOException(response.getStatusLine().toString()), body);
		} else {
			sendMessage(Message.obtain(null, SUCCESS_MESSAGE, body));
		}
	}

	protected void sendFailureMessage(Throwable error, String content) {
		sendMessage(Message.obtain(null, FAILURE_MESSAGE, new Object[] { error, content }));
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((String) msg.obj);
		} else {
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
		}
	}
}
