/*
 * Base activity for pages shown in a ProgressWebView. onCreate inflates common_webview, with or
 * without the title bar depending on needTitle. It then enables JavaScript, DOM storage, app
 * cache, databases and geolocation, and answers page location requests through a confirmation
 * dialog. loadUrl loads myurl and loadText loads an HTML string; both show the network-error page
 * instead when there is no connection. A base refresh reloads myurl, so subclasses set myurl
 * before loading. MyWebViewClient adds certificate-error cancelling and a no-data page on load
 * errors; onCreate sets only a chrome client.
 */
package com.tordalix.ZHHX.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalix.ZHHX.R;
import com.uroad.lib.util.net.NetWorkUtil;
import com.uroad.lib.widget.ProgressWebView;

public class BaseWebViewActivity extends BaseActivity {
    public static final String NEED_TITLE = "needTitle";
    /**
     * URL that loadUrl loads, both on first load and on every base refresh.
     */
    protected String myurl;
    protected ProgressWebView webView;
    /**
     * Read only once, inside onCreate, so it must be changed before super.onCreate runs, for
     * example in a subclass field initializer.
     */
    protected boolean needTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needTitle)
            setBaseContentLayout(R.layout.common_webview);
        else
            setBaseContentLayoutWithoutTitle(R.layout.common_webview);

        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The web app cache is kept in the application's own cache directory.
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // getDir creates or reuses a private directory, which holds the geolocation permission
        // database.
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dbPath);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // OK grants the origin and Cancel or a back-dismiss denies it. The retain flag is
                // false in every case, so the choice is not stored and the prompt appears again on
                // the next request.
                new AlertDialog.Builder(BaseWebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure content.
        if (Build.VERSION.SDK_INT >= 21)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    protected void loadUrl() {
        // When offline, the error page is shown and nothing is loaded. A later base refresh
        // retries.
        if (!NetWorkUtil.checkNet(this)) {
            setPageNetworkError();
            return;
        }
        webView.loadUrl(myurl);

    }

    protected void loadText(String text) {
        if (!NetWorkUtil.checkNet(this)) {
            setPageNetworkError();
            return;
        } else {
            // The HTML string is passed with UTF-8 declared in the MIME type, and no encoding
            // argument is given.
            webView.loadData(text, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: hide the view, detach its children, then destroy it. webView must not be
        // used after this.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onBaseRefresh(View view) {
        super.onBaseRefresh(view);
        // The loading state is ended first. loadUrl then either starts the load or shows the
        // network-error page again.
        setPageEndLoading();
        loadUrl();
    }

    /**
     * A non-static inner class, so its callbacks can switch the activity's page state. Subclasses
     * extend it and install it with setWebViewClient.
     */
    public abstract class MyWebViewClient extends WebViewClient {

        protected MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时不继续加载

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // After the default handling, the page switches to the no-data state.
            setPageLoadNodata();

        }

    }

    @Override
    protected void onBaseBack(View v) {
        super.onBaseBack(v);
        Back();
    }
}
