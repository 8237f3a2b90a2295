/*
 * Shows a web page whose address arrives in the "url" extra and links it to the app through a
 * JavaScript object named "zhhx". The page can close the screen or ask for the current location. A
 * fix cached in CurrApplication is sent at once; otherwise openLocation starts a lookup whose
 * result reaches afterLocation, which caches it, sends it and stops locating. Coordinates reach
 * the page through openLocationaa after GPSUtil converts them.
 */
package com.tordalix.ZHHX.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.utils.GPSUtil;

public class TaxiActivity extends BaseActivity {

	WebView webView;
	Context context = this;

	String myurl ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_custom_bus);

		// The starting intent must carry extras with "url". It is read before initView because
		// loadUrl, at the end of initView, uses it.
		myurl = getIntent().getExtras().getString("url");

		initView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webView = (WebView) findViewById(R.id.wv_custom_bus);

		// 第一步 设置WebView可以执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置支持离线缓存
		webView.getSettings().setDomStorageEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);// 有文件访问权限
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true); // 加载图片

		// 设置数据库缓存路径
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");// 数据的解码方式
		String dbPath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationDatabasePath(dbPath);
		// 是否支持地理定位
		webView.getSettings().setGeolocationEnabled(true);

		// 对于Android 5.0以上开发的app，其访问的webview中的链接网址，既有http，又有https
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21, compatibility mode lets https pages also load http resources.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// 第二步 WebView对象设置一个实例对象JSInterface
		// 参数一：是本地Android应用与网页JS交互的接口类
		// 参数二：是Javascript映射对象
		webView.addJavascriptInterface(new JSInterface(), "zhhx");

		webView.setWebViewClient(new WebViewClient(){

			/**
			 * 处理拨打电话
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links are handed to another app through ACTION_VIEW, and every other link
				// loads in this WebView. Returning true stops the WebView from loading the URL a
				// second time on its own.
				if (url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		loadUrl();
	}

	//加载框架
	private void loadUrl() {
		webView.loadUrl(myurl);
	}


	/**
	 * 向网页发送当前位置
	 */
	private void openLocationaa(double lat, double lon) {
		double[] location=GPSUtil.gcj02_To_Bd09(lat, lon);
		// Runs the page's openLocationaa function by loading a javascript: URL, passing the two
		// converted values as quoted strings.
		String url = "javascript:openLocationaa('" + location[0] + "','" + location[1] + "')";
		Log.e("javascript", url);
		webView.loadUrl(url);

	}

	/**
	 * Android与Javascript交互接口
	 */
	class JSInterface {

		/**
		 * JS调用方法，关闭网页
		 */
		@JavascriptInterface
		public void finish() {
			TaxiActivity.this.finish();
		}

		@JavascriptInterface
		public void openLoc(){
			if (CurrApplication.getInstance().mloction != null) {
				// Bridge methods run off the UI thread, so the WebView call is posted back to it.
				webView.post(new Runnable(){

					@Override
					public void run() {
						openLocationaa(CurrApplication.getInstance().mloction.getLatitude(),CurrApplication.getInstance().mloction.getLongitude());
					}
					});

			} else {
				openLocation(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen goes away, the WebView is hidden, emptied of child views and destroyed,
		// which frees its resources.
		webView.setVisibility(View.GONE);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly rather than stepping back through the page's history.
		TaxiActivity.this.finish();
	}

	@Override
	public void afterLocation(LocationMDL location) {
		super.afterLocation(location);
		// The fix is stored on the application so later openLoc calls reuse it without a new
		// lookup, and closeLocation then stops further updates.
		CurrApplication.getInstance().mloction = location;
		webView.post(new Runnable(){

		@Override
		public void run() {
			openLocationaa(CurrApplication.getInstance().mloction.getLatitude(),CurrApplication.getInstance().mloction.getLongitude());
		}
		});

		closeLocation();
	}
}
