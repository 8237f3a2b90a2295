package com.talvirio.android.yuexingzhe2.util;

/** Text helpers for the promotion screens. */
public class Util {

	/** "start sep end", each cut to its date. */
	public static String getTimeLine(String start, String end, String sep) {
		return getRedFontTime(start) + sep + getRedFontTime(end);
	}

	/** The date part of a "yyyy-MM-dd HH:mm:ss" time. */
	public static String getRedFontTime(String time) {
		if (time == null) {
			return "";
		}
		int space = time.indexOf(' ');
		return space > 0 ? time.substring(0, space) : time;
	}

	public static String getHtmlColorFont(String text, int color) {
		return "<font color=\"#" + String.format("%06X", color & 0xFFFFFF) + "\">" + text + "</font>";
	}
}
