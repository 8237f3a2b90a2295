package com.tordalix.ZHHX.utils;

import android.content.Context;

/** Holds the application context for databases opened from the assets. */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager instance;
	private final Context context;

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		if (instance == null) {
			instance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}
}
