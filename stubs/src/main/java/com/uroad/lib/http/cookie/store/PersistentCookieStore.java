// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.http.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** okhttp cookies by host, kept in SharedPreferences (one Set-Cookie line per cookie). */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            Map<String, Cookie> byName = new HashMap<>();
            for (String line : String.valueOf(entry.getValue()).split("\n")) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    byName.put(cookie.name(), cookie);
                }
            }
            cookies.put(entry.getKey(), byName);
        }
    }

    public void add(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName == null) {
            byName = new HashMap<>();
            cookies.put(url.host(), byName);
        }
        for (Cookie cookie : list) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                byName.remove(cookie.name());
            } else {
                byName.put(cookie.name(), cookie);
            }
        }
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : byName.values()) {
            lines.append(cookie).append('\n');
        }
        prefs.edit().putString(url.host(), lines.toString()).apply();
    }

    /** The unexpired cookies that match the address. */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName != null) {
            for (Cookie cookie : byName.values()) {
                if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
