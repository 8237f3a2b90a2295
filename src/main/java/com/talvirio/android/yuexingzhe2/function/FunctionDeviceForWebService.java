package com.talvirio.android.yuexingzhe2.function;

import android.content.Context;
import android.util.Log;

/** Usage statistics: which function (label, code) the user opened. */
public class FunctionDeviceForWebService {
	private final Context context;

	public FunctionDeviceForWebService(Context context) {
		this.context = context;
	}

	public void getinfo(String label, String code) {
		Log.i("FunctionDevice", context.getPackageName() + " " + code + " " + label);
	}
}
