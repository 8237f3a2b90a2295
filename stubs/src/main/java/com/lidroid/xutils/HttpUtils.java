// Replacement of xUtils 2's HttpUtils, written from the project's calls: runs a request off the
// main thread with HttpURLConnection and reports to the callback on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private int timeout = 15000;
    private int retryCount;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /**
     * Sends the request (a POST carries params as a form body) and calls back on the main thread:
     * onSuccess for a status below 300, otherwise onFailure. GET replies may come from HttpCache.
     */
    public void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<String> callBack) {
        // Nothing is returned, so a started request cannot be cancelled, unlike xUtils's send,
        // which returns an HttpHandler for that.
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                boolean get = method == HttpRequest.HttpMethod.GET;
                String cached = get ? HttpCache.get(url) : null;
                if (cached != null) {
                    deliver(main, callBack, new ResponseInfo<String>(cached, 200), null, null);
                    return;
                }
                Exception error = null;
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            ResponseInfo<String> info = request(conn, method, params);
                            if (info.statusCode >= 300) {
                                String msg = "HTTP " + info.statusCode + " " + conn.getResponseMessage();
                                deliver(main, callBack, null, new HttpException(msg, null), msg);
                            } else {
                                if (get) {
                                    HttpCache.put(url, info.result);
                                }
                                deliver(main, callBack, info, null, null);
                            }
                            return;
                        } finally {
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                }
                deliver(main, callBack, null, new HttpException(error.getMessage(), error),
                        error.getMessage());
            }
        });
    }

    private ResponseInfo<String> request(HttpURLConnection conn, HttpRequest.HttpMethod method,
            RequestParams params) throws IOException {
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write((params == null ? "" : params.toString()).getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        String type = conn.getContentType();
        int cs = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        String charset = cs < 0 ? "UTF-8" : type.substring(cs + 8).split(";")[0].trim();
        return new ResponseInfo<String>(body.toString(charset), code);
    }

    private static void deliver(Handler main, final RequestCallBack<String> callBack,
            final ResponseInfo<String> info, final HttpException error, final String msg) {
        // Only onSuccess or onFailure is ever called here; xUtils also reports onStart and
        // onLoading to the callback.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
