package com.talvirio.android.yuexingzhe2.util;

/** Debug log of the converters. */
public class Log {

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
