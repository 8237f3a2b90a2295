/*
 * Shows web content like the sibling screen: URL or inline text from the intent extras, a title,
 * tel: links handed to the system, and back presses that walk page history first. For one specific
 * title, the right-side button opens a map screen on rateurl. The current position is appended as
 * query parameters when a location permission is granted and a last network fix exists. No
 * certificate-error handling is overridden here.
 */
package com.tordalix.ZHHX.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.common.BaseWebViewActivity;
import com.tordalix.ZHHX.utils.CoordinateUtil;

public class WebViewActivity1 extends BaseWebViewActivity
{

	Context context;
	String rateurl;
	private WebSettings webSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Bundle bundle = getIntent().getExtras();
		// Set before super.onCreate so the value is in place during the base onCreate; webView is
		// read only afterwards.
		needTitle = bundle.getBoolean("needTitle", true);
		super.onCreate(savedInstanceState);
		context = this;

		webSetting = webView.getSettings();
		myurl = bundle.getString("url");
		String title = bundle.getString("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
			if (title.equals("咪表停车")) {
				setRightText("切换地图模式", 0);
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
	 * Enables geolocation with its database in the app-private "database" directory, plus DOM
	 * storage; unlike the sibling screen, JavaScript is not switched on here.
	 */
	private void setLocation() {
		webSetting.setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir(
				"database", Context.MODE_PRIVATE).getPath();

		webSetting.setGeolocationEnabled(true);
		webSetting.setGeolocationDatabasePath(dir);

		webSetting.setDomStorageEnabled(true);
	}
	@Override
	protected void onRightClick(View v)
	{
		super.onRightClick(v);
		Bundle bundle = new Bundle();
		bundle.putString("title", "咪表地图");
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The location is read only if the fine or the coarse permission is granted; with neither,
		// the map opens on the bare rateurl.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			bundle.putString("url", rateurl);
		}else {
			// The cached network fix can be null when none has been recorded, and that case also
			// falls back to the bare rateurl.
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				bundle.putString("url", rateurl);
			}else {
				LatLng nowLatlng = CoordinateUtil.transformFromWGSToGCJ(location.getLatitude(), location.getLongitude());
				// The WGS coordinates pass through CoordinateUtil.transformFromWGSToGCJ and are
				// appended longitude first: base plus lat 22.2, lng 113.5 gives
				// base?lng=113.5&lat=22.2.
				bundle.putString("url", rateurl+"?lng="+nowLatlng.longitude+"&lat="+nowLatlng.latitude);
			}
		}
		// The opened title differs from the one that adds the button, so the map screen shows no
		// right-side text.
		openActivity(WebViewActivity1.class, bundle);
	}
	public final void onLoad(final String function, final String parm) {
		// Escape the argument so it stays inside the quoted JavaScript string
		final String safeParm = parm == null ? "null" : parm.replace("\\", "\\\\").replace("'", "\\'");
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
			// Returning true keeps the WebView from loading the URL itself, since the else branch
			// already loaded it.
			return true;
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
