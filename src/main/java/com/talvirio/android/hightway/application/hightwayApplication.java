package com.talvirio.android.hightway.application;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tordalix.ZHHX.common.CurrApplication;

/**
 * The application as the highway module sees it: the app's own, with the device's last fix.
 */
public class hightwayApplication extends CurrApplication {

	public static hightwayApplication getInstance() {
		return (hightwayApplication) CurrApplication.getInstance();
	}

	/** The newest fix the device knows, or null. */
	public BDLocation getLocation() {
		return new LocationClient(this).getLastKnownLocation();
	}
}
