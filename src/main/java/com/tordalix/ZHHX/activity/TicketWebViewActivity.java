/*
 * Hosts a ticketing web flow in a WebView and drives its own header and back handling from the URL
 * fragment of each finished page. initDate loads the start URL from the "url" extra and installs a
 * client that hands tel: links to the system and sends other finished pages to JudgeUrl. JudgeUrl,
 * through getLastField, records the fragment and the URL before it in lastField and handField and
 * sets canBack; setBackKey reads these three fields to either finish the activity or load the
 * parent page's fragment. Loads go through a network check that shows the base error page when
 * offline.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.uroad.lib.util.net.NetWorkUtil;
import com.uroad.lib.widget.ProgressWebView;

public class TicketWebViewActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout ll_back;
	RelativeLayout ll_back_1;
	TextView tv_title;
	RelativeLayout rl_top;
	ProgressWebView webView;
	String myurl;
	String lastField, handField;
	/**
	 * 1 makes back close the activity; 2 makes back load the parent fragment through setBackKey.
	 */
	int canBack = 1;
	/**
	 * URL prefixes JudgeUrl matches by substring: pages under the first get fragment-based header
	 * handling, and pages containing the second or third reload the start URL.
	 */
	String mStandredString = "http://wechat.gdnyt.com";
	String mAliSuccess =  "http://wechat.gdnyt.com:8000/NytPayApi/BackToApp?";
	String mAliFail = "http://ticket.gdnyt.com:8000/NytWebApi/Jichang";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_ticket_wen_view);
		initView();
		initDate();
		initWebView();
		
	}
	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back_1 = (RelativeLayout) findViewById(R.id.ll_back_1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (ProgressWebView) findViewById(R.id.webview);
		tv_title.setText("票务查询");
		ll_back_1.setVisibility(View.GONE);
		ll_back.setOnClickListener(this);
		ll_back_1.setOnClickListener(this);
	}
	private void initDate() {
		// getExtras returns null when the Intent has no extras, so it must carry them; the first
		// page starts loading before the client below is installed.
		myurl = getIntent().getExtras().getString("url");
		loadUrl();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading tel: links, which open with
				// ACTION_VIEW instead.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// tel: pages that still finish loading are handed out the same way and skip
				// JudgeUrl.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else {
					JudgeUrl(url);
					super.onPageFinished(view, url);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
	}
	// 根据页面地址的锚点切换顶部栏与返回按钮的显示
	private void JudgeUrl(String url) {
		// The success URL is tested before fragment handling, so that page reloads the start URL
		// instead of being handled by its fragment.
		lastField = getLastField(url);
		if(url.contains(mStandredString)){
			if(url.contains(mAliSuccess)){
				loadUrl();
			}else{
				// A URL ending in "#" gives an empty fragment and reloads the start URL.
				if(TextUtils.isEmpty(lastField)){
					loadUrl();
				}else{
					// main shows the header and lets back finish; the intermediate pages hide the
					// header and show the second back button; order shows the header but keeps
					// in-flow back. An unlisted fragment leaves both bars and canBack as they
					// were.
					if(lastField.equals("main")){
						rl_top.setVisibility(View.VISIBLE);
						ll_back_1.setVisibility(View.GONE);
						canBack = 1;
					}else if(lastField.equals("stationList")){
						rl_top.setVisibility(View.GONE);
						ll_back_1.setVisibility(View.VISIBLE);
						canBack = 2;
					}else if(lastField.equals("endNodeList")){
						rl_top.setVisibility(View.GONE);
						ll_back_1.setVisibility(View.VISIBLE);
						canBack = 2;
					}else if(lastField.equals("schResult")){
						rl_top.setVisibility(View.GONE);
						ll_back_1.setVisibility(View.VISIBLE);
						canBack = 2;
					}else if(lastField.equals("selectPsg")){
						rl_top.setVisibility(View.GONE);
						ll_back_1.setVisibility(View.VISIBLE);
						canBack = 2;
					}else if(lastField.equals("buyInfo")){
						rl_top.setVisibility(View.GONE);
						ll_back_1.setVisibility(View.VISIBLE);
						canBack = 2;
					}else if(lastField.equals("order")){
						rl_top.setVisibility(View.VISIBLE);
						ll_back_1.setVisibility(View.GONE);
						canBack = 2;
					}
				}
			}
		}else if(url.contains(mAliFail)){
			loadUrl();
		}else{
			// Any other page hides both the header and the second back button without changing
			// canBack.
			rl_top.setVisibility(View.GONE);
			ll_back_1.setVisibility(View.GONE);
		}
	}
	private String getLastField(String url) {
		 lastField = null;
		// Example: "…/index#buyInfo" gives lastField "buyInfo" and handField "…/index". A URL
		// without "#" yields "main" and leaves handField as set by an earlier page.
		int index = url.indexOf("#");
		if(index > 0 && index < url.length()){
			lastField = url.substring(index + 1);
			handField = url.substring(0, index);
		}else{
			lastField = "main";
		}
		return lastField;
	}
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Geolocation data is kept in an app-private directory.
        final String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);
        // setMixedContentMode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
	}
	protected void loadUrl() {
		if (!NetWorkUtil.checkNet(this)) {
			setPageNetworkError();
		} else {
			webView.loadUrl(myurl);
		}
	}

	protected void loadUrl(String url) {
		if (!NetWorkUtil.checkNet(this)) {
			setPageNetworkError();
		} else {
			webView.loadUrl(url);
		}
	}
	protected void loadText(String txt) {
		if (!NetWorkUtil.checkNet(this)) {
			setPageNetworkError();
		} else {
			// Loads an HTML string directly, still behind the network check.
			webView.loadData(txt, "text/html; charset=UTF-8", null);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown the WebView is hidden, emptied and destroyed to release its
		// resources.
		webView.setVisibility(View.GONE);
		webView.removeAllViews();
		webView.destroy();
	}
	@Override
	protected void onBaseRefresh(View v) {
		super.onBaseRefresh(v);
		// Refresh always returns to the start URL, not the current page.
		setPageEndLoading();
		loadUrl();
	}
	@Override
	protected void onBaseBack(View v) {
		super.onBaseBack(v);
		Back();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.ll_back:
	    	setBackKey();
	    	break; 
	    case R.id.ll_back_1:
	    	setBackKey();
	    	break; 
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Only when the WebView has history does the key go through setBackKey; otherwise the
		// default handling closes the activity.
		if (webView.canGoBack()) {
			setBackKey();
		}else{
			super.onBackPressed();
		}
	}
	// 按当前页面锚点返回到上一级页面
	private void setBackKey() {
		// Back targets: stationList, endNodeList, schResult and order go to #main, selectPsg to
		// #buyInfo, buyInfo to #schResult; an unlisted fragment does nothing. handField must come
		// from a URL that had a "#".
		if(canBack == 1){
			finish();
		}else{
			if(TextUtils.isEmpty(lastField)){
				loadUrl();
			}else{
				if(lastField.equals("stationList")){
					loadUrl(handField + "#main");
				}else if(lastField.equals("endNodeList")){
					loadUrl(handField + "#main");
				}else if(lastField.equals("schResult")){
					loadUrl(handField + "#main");
				}else if(lastField.equals("selectPsg")){
					loadUrl(handField + "#buyInfo");
				}else if(lastField.equals("buyInfo")){
					loadUrl(handField + "#schResult");
				}else if(lastField.equals("order")){
					loadUrl(handField + "#main");
				}
			}
		}
	}

}
