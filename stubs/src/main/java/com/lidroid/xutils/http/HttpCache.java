// Replacement of xUtils 2's HttpCache, written from the project's calls: keeps GET replies in memory
// for the default expiry time (0 keeps nothing).
package com.lidroid.xutils.http;

import java.util.HashMap;
import java.util.Map;

public class HttpCache {
    private static long defaultExpiryTime;
    private static final Map<String, String> RESULTS = new HashMap<String, String>();
    private static final Map<String, Long> EXPIRES = new HashMap<String, Long>();

    public static synchronized void setDefaultExpiryTime(long millis) {
        defaultExpiryTime = millis;
    }

    /** The stored reply for url, or null when none is stored or it has expired. */
    public static synchronized String get(String url) {
        Long expires = EXPIRES.get(url);
        return expires != null && expires > System.currentTimeMillis() ? RESULTS.get(url) : null;
    }

    public static synchronized void put(String url, String result) {
        if (defaultExpiryTime > 0) {
            RESULTS.put(url, result);
            EXPIRES.put(url, System.currentTimeMillis() + defaultExpiryTime);
        }
    }
}
