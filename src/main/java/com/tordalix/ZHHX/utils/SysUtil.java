/*
 * Static helpers that return the device brand, the Android release string, and the current time in
 * the default time zone formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.tordalix.ZHHX.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and clock facts sent with requests.
 */
public class SysUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getCurrTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
