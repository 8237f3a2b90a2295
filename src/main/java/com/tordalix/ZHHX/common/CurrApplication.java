/*
 * Application class that holds process-wide state in static fields: login flag, user model,
 * location helper, last location, image loader, and app and device details. attachBaseContext
 * installs MultiDex. onCreate then stores the instance, creates the location helper and image
 * loader, and sets the library's base URL and city database path. Finally it reads the app
 * version, bundle id and device information. Activities such as BaseActivity read locHelper,
 * mloction and Constant.BASE_URL, so they rely on this onCreate having run first.
 */
package com.tordalix.ZHHX.common;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.amap.api.services.busline.BusLineResult;
import com.iflytek.cloud.SpeechUtility;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.utils.LocationHelper;
import com.tordalix.ZHHX.utils.SysUtil;
import com.tordalix.ZHHX.webService.BaseWS;
import com.uroad.lib.application.BaseApplication;
import com.uroad.lib.data.Constant;
import com.uroad.lib.imageloader.ImageLoaderHelper;

public class CurrApplication extends BaseApplication {
	/**
	 * Boxed Boolean, false until set elsewhere.
	 */
	public static Boolean islogin = false;// 是否登录，默认未登录
	// app实例
	private static CurrApplication instance;

	public static UserMDL mUserMdl;// 用户信息

	 public static LocationHelper locHelper;

	 public static String SparkCarUserId=null;
	 public static String DividId = null;
	 public static String AppVersion = null;//appversion,版本号。
	 public static String DeviceInfo = null; //手机品牌
	 public static String DeviceVersion = null;//手机系统版本。
	 public static String Bundleid = null;


	public static ImageLoaderHelper imgHelper;
	/**
	 * Only BaseActivity's listener writes this, and only with non-null results, so it holds the
	 * last good location or null before the first one.
	 */
	public static LocationMDL mloction;//定位信息

	public static BusLineResult mBusLineResult = null;
	
	private static String XunFeiKey = "";


	/**
	 * Returns null until onCreate has run.
	 */
	public static CurrApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locHelper = LocationHelper.getInstance(getApplicationContext());

		imgHelper=ImageLoaderHelper.getInstance();

		// This must be set before any doRequest call, because requests are posted to
		// Constant.BASE_URL plus a relative path.
		Constant.BASE_URL= BaseWS.Base_Url;
		// The path is tied to the package name com.tordalix.ZHHX.
		Constant.CITY_DB_PATH="/data/data/com.tordalix.ZHHX/databases/";
		initAppVersion();
	}
	
	private void initBugly() {
	}
	
	private void initXunFei() {
		XunFeiKey = getInstance().getResources().getString(R.string.xunfei_key);
		
		SpeechUtility.createUtility(this, "appid=" + XunFeiKey);
	}


	public void initAppVersion(){
		AppVersion = this.getResources().getString(R.string.app_version);
		Bundleid = this.getResources().getString(R.string.app_bundleid);
		DeviceInfo = SysUtil.getDeviceBrand();
		DeviceVersion= SysUtil.getSystemVersion();
	}


	public static String getCurrentTime() {
		return SysUtil.getCurrTime();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here because secondary dex files have to be loaded before onCreate or any
		// class in them runs.
		MultiDex.install(this);
	}

}
