// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.log;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
