/*
 * Sends a JSON object as the UTF-8 body of an HTTP POST on a background AsyncTask using Apache
 * HttpClient, and hands the response text back on the UI thread through OnReceive. A null result,
 * from any exception, becomes onFail with a fixed message; a cancelled task also ends in onFail. A
 * static helper reports whether the device has an active, available network.
 */
package com.talvirio.android.hightway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UtilNetwork {
    private UtilNetwork() {
    }

    /**
     * Created eagerly and holds no state; every request builds its own task and HTTP client.
     */
    private static UtilNetwork instance = new UtilNetwork();

    public static UtilNetwork getInstance() {
        return instance;
    }

    /**
     * A null url returns at once and the callback is never invoked. A null jsonObj throws inside
     * doInBackground, is caught below, and ends in onFail.
     */
    public void request(String url, final JSONObject jsonObj, final OnReceive onReceive) {
        if (url == null) {
            return;
        }
        new AsyncTask<String, Object, String>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                HttpPost httpRequest = new HttpPost(params[0]);
                String strResult = null;
                HttpClient httpClient = null;
                try {
                    StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                    httpRequest.setEntity(se);
                    HttpParams httpParams = httpRequest.getParams();
                    // Turns off the Expect: 100-continue handshake so the body is sent with the
                    // headers without waiting for an interim reply.
                    httpParams.setParameter("http.protocol.expect-continue", false);
                    // A fresh client per request; the finally block shuts its connection manager
                    // down whether the call succeeded or threw.
                    httpClient = new DefaultHttpClient();
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    if (httpResponse != null) {
                        // The status code is not checked, so any response with a body, error pages
                        // included, reaches onSuccess.
                        strResult = new String(EntityUtils.toString(httpResponse.getEntity()).getBytes("utf-8"), "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                return strResult;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the UI thread; without a listener the result is dropped.
                if (onReceive != null && s != null) {
                    onReceive.onSuccess(s);
                } else if (onReceive != null) {
                	onReceive.onFail("服务器繁忙，请稍候再试.....");
                }
            }

            @Override
            protected void onCancelled() {
                if (onReceive != null) {
                    onReceive.onFail("task cancled");
                }
            }
        }.execute(url);
    }

    /**
     * True only when the connectivity service exists and the active network reports itself
     * available; this does not test whether a server is reachable.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean check = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                check = true;
            }
        }
        return check;
    }

    /**
     * For a non-null url exactly one of these is called, once, on the UI thread.
     */
    public interface OnReceive {
        void onSuccess(String result);

        void onFail(String message);
    }
}
