/*
 * Holds pictures in an LruCache counted by entries, not bytes, so 40 bitmaps fit whatever their
 * size; the shared base class calls find and keep around its downloads.
 */
package com.tordalix.ZHHX.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Pictures held in memory, the most recently used 40. */
public class FileServiceByMemoary extends FileServiceAbstractDetails {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

	/**
	 * Nothing is persisted, so there is nothing to load.
	 */
	@Override
	public void loadFileToMap() {
	}

	@Override
	protected Bitmap find(String url) {
		return cache.get(url);
	}

	@Override
	protected void keep(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	@Override
	public int getCurrentCacheBitmapNumbers() {
		return cache.size();
	}

	@Override
	public boolean clearCacheBitmaps() {
		cache.evictAll();
		return true;
	}
}
