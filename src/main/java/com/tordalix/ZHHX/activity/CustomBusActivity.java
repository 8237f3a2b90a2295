/*
 * Shows a web page inside a WebView, opening at the "url" extra or a fixed default address. A back
 * icon is added on top of the WebView and closes the screen when tapped. Its visibility follows
 * whether the current page address contains the starting address. Every link is loaded in the same
 * WebView instead of being handed to another app.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class CustomBusActivity extends BaseActivity {
    WebView webView;
    Context context = this;
    ImageView iv;
    /**
     * Default start address, replaced in initView by the "url" extra when that extra is present.
     */
    String myurl = "http://bus.example/public/ZHTraffic/busline";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_byticket);
        setTitle("票务查询");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_custom_bus);
        // Assumes the intent has extras. A missing "url" falls back to the default address.
        myurl = getIntent().getExtras().getString("url");
        if (myurl == null) {
            myurl = "http://bus.example/public/ZHTraffic/busline";
        }

        // Must run after the WebView is looked up, because the back icon is added as a child of
        // it.
        addImageView();

        // Enables JavaScript, DOM storage, the app cache in the app's cache directory, databases
        // and geolocation, with its database in the private "database" directory.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);

        // Mixed-content settings exist only from API 21, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        loadUrl();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A substring test: any address that contains the start address keeps the icon as
                // it is, and any other address hides it at once.
                if (url.contains(myurl)) {
                } else {
                    iv.setVisibility(View.GONE);
                }
                // Loading the address here and returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Visibility is set again when each page finishes, so going back to the start page
                // shows the icon again.
                if (url.contains(myurl)) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    private void addImageView() {
        // setPadding takes pixels, so the padding does not scale with screen density.
        iv = new ImageView(context);
        iv.setImageResource(R.drawable.ic_back);
        iv.setPadding(10, 5, 10, 10);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.addView(iv);
    }

    private void loadUrl() {
        webView.loadUrl(myurl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onBaseRefresh(View v) {
        super.onBaseRefresh(v);
    }

    @Override
    protected void onBaseBack(View v) {
        super.onBaseBack(v);
        Back();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
