/*
 * Keeps cookies in memory in a BasicCookieStore and mirrors the whole set to SharedPreferences
 * after every change. The constructor rebuilds the memory set from what was saved earlier, one
 * preference entry per cookie, holding name, value, domain, path and expiry separated by newlines.
 */
package com.tordalix.ZHHX.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so a session cookie outlives the screen and the process.
 */
public class PersistentCookieStore implements CookieStore {
	private final BasicCookieStore cookies = new BasicCookieStore();
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		// Each stored entry is parsed back into a cookie and added in turn; each one keeps its
		// name, value, domain, path and, when present, its expiry.
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			// The limit of -1 keeps a trailing empty field: "n\nv\nd\n/\n" splits into five fields
			// with f[4] empty, whereas the default split would give four, and f[4] would throw.
			String[] f = String.valueOf(e.getValue()).split("\n", -1);
			BasicClientCookie cookie = new BasicClientCookie(f[0], f[1]);
			cookie.setDomain(f[2]);
			cookie.setPath(f[3]);
			// An empty expiry field means the cookie had no expiry date, so it is restored as a
			// session cookie.
			if (!f[4].isEmpty()) {
				cookie.setExpiryDate(new Date(Long.parseLong(f[4])));
			}
			cookies.addCookie(cookie);
		}
	}

	/**
	 * Synchronized because pool threads can store cookies from several responses at once, and each
	 * change rewrites the saved copy.
	 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		cookies.addCookie(cookie);
		save();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return cookies.getCookies();
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = cookies.clearExpired(date);
		save();
		return removed;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		save();
	}

	private void save() {
		// Clears the stored entries and then writes the current set, so cookies that were removed
		// or that expired disappear from storage too.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (Cookie c : cookies.getCookies()) {
			String expiry = c.getExpiryDate() == null ? "" : String.valueOf(c.getExpiryDate().getTime());
			// The key joins name, domain and path, e.g. "sid@host/", so a cookie replacing another
			// with the same name, domain and path overwrites one entry instead of adding a second.
			editor.putString(c.getName() + "@" + c.getDomain() + c.getPath(), c.getName() + "\n" + c.getValue()
					+ "\n" + c.getDomain() + "\n" + c.getPath() + "\n" + expiry);
		}
		// apply writes to disk in the background; the in-memory set is already current when this
		// returns.
		editor.apply();
	}
}
