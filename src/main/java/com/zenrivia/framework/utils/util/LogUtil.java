package com.zenrivia.framework.utils.util;

import android.util.Log;

/**
 * Debug log tagged with the simple name of the class that owns it.
 */
public class LogUtil {

    private String tag;

    public LogUtil(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }
}
