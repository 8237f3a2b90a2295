/*
 * Shows web content in the base class's WebView, set up from the launching intent's extras: a URL,
 * or inline text when type is "text", plus an optional title. A custom client sends tel: links to
 * the system, loads every other link through loadUrl, and cancels pages with certificate errors.
 * One specific title adds a right-side button that opens another instance on the rateurl extra.
 * onLoad runs a named JavaScript function with one string argument.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tordalix.ZHHX.common.BaseWebViewActivity;

public class WebViewActivity extends BaseWebViewActivity
{

	Context context;
	String rateurl;
	private WebSettings webSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Bundle bundle = getIntent().getExtras();
		// Assigned before super.onCreate, so it is already set while the base onCreate runs;
		// webView is used only after that call.
		needTitle = bundle.getBoolean("needTitle", true);
		super.onCreate(savedInstanceState);
		context = this;
		webSetting = webView.getSettings();
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		myurl = bundle.getString("url");
		String title = bundle.getString("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
			if (title.equals("驾校查询")) {
				setRightText("驾校排行", 0);
				rateurl = bundle.getString("rateurl");
			}
		}else {
			setTitle("详情");
		}
		setLocation();
		webView.setWebViewClient(new WebViewClient());
		if (bundle.getString("type", "").equals("text")) {
			String text = bundle.getString("text", "");
			loadText(text);
		}else {
			loadUrl();
		}

	}
	/**
	 * Enables geolocation, storing its database in the app-private "database" directory, and
	 * repeats the DOM storage and JavaScript flags set in onCreate.
	 */
	private void setLocation() {
		webSetting.setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir(
				"database", Context.MODE_PRIVATE).getPath();

		webSetting.setGeolocationEnabled(true);
		webSetting.setGeolocationDatabasePath(dir);

		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
	}
	@Override
	protected void onRightClick(View v)
	{
		super.onRightClick(v);
		Bundle bundle = new Bundle();
		bundle.putString("title", "驾校排行");
		bundle.putString("url", rateurl);
		// The new screen's title differs from the one that adds the button, so it shows no
		// right-side text. rateurl is null unless that title matched.
		openActivity(WebViewActivity.class, bundle);
	}
	public final void onLoad(final String function, final String parm) {
		// Escape the argument so it stays inside the quoted JavaScript string
		final String safeParm = parm == null ? "null" : parm.replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped, so the new escapes are not doubled
		// again: function f with a'b gives javascript:f('a\'b'). A null parm is passed as the text
		// 'null'.
		final String callString = "javascript:" + function + "('" + safeParm + "')";
		webView.loadUrl(callString);
	}
	class WebViewClient extends MyWebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}else {
				myurl = url;
				loadUrl();
			}
			// Returning true stops the WebView from also loading the URL itself, because the
			// non-tel branch has already loaded it.
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// Refuse pages whose certificate cannot be verified
			handler.cancel();
		}
	}
	@Override
	public void onBackPressed()
	{
		if (webView.canGoBack()) {
			webView.goBack();
		}else {
			super.onBackPressed();
		}
	}
}
