/*
 * Reads and writes string values in one private preferences file shared by the whole module. Both
 * methods open the file on each call through prefs.
 */
package com.talvirio.android.yuexingzhe2.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's saved strings (e.g. PHONE_NUMBER). */
public class UtilPreference {

	private static SharedPreferences prefs(Context context) {
		// Every key lives in the same file, so keys must be unique across the module.
		return context.getSharedPreferences("yuexingzhe", Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		// A missing key gives "" rather than null.
		return prefs(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is saved before the method returns.
		prefs(context).edit().putString(key, value).commit();
	}
}
