/*
 * Returns the system LayoutInflater for a given context, or for the application instance when none
 * is given, and rejects a null context with IllegalArgumentException.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrivia.framework.app.BaseApplication;

public final class LayoutHelper {

	public static LayoutInflater getLayoutInflater() {
		return getLayoutInflater(BaseApplication.getInstance());
	}

	public static LayoutInflater getLayoutInflater(Context ctx) {
		if (ctx == null) {
			throw new IllegalArgumentException("未传入参数");
		}
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater;
	}

}
