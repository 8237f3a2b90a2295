/*
 * Maps file names to files in the picture directory. loadFileToMap rebuilds the map from a
 * directory listing, keep writes a PNG and adds it, and find decodes the file on each hit. The map
 * is locked because keep runs on download threads while find runs on the calling thread.
 */
package com.tordalix.ZHHX.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tordalix.ZHHX.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Pictures kept as files in the picture directory, named after the URL's hash. */
public class FileServiceBySDCard extends FileServiceAbstractDetails {
	private final Map<String, File> files = new HashMap<String, File>();

	@Override
	public void loadFileToMap() {
		File[] list = new File(Utils.getPicDir()).listFiles();
		synchronized (files) {
			files.clear();
			if (list != null) {
				for (File f : list) {
					files.put(f.getName(), f);
				}
			}
		}
	}

	/**
	 * The same URL always gives the same name, so files written in one run are found again after
	 * loadFileToMap in the next.
	 */
	private static String name(String url) {
		return "cache_" + Integer.toHexString(url.hashCode());
	}

	@Override
	protected Bitmap find(String url) {
		File f;
		synchronized (files) {
			f = files.get(name(url));
		}
		// Decoding happens outside the lock; a file that cannot be decoded gives null, which the
		// caller treats as a miss.
		return f == null ? null : BitmapFactory.decodeFile(f.getPath(), mOptions);
	}

	@Override
	protected void keep(String url, Bitmap bitmap) {
		File f = new File(Utils.getPicDir(), name(url));
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			synchronized (files) {
				files.put(f.getName(), f);
			}
		} catch (Exception e) {
			// A failed write removes the partial file and leaves the map unchanged.
			f.delete();
		}
	}

	@Override
	public int getCurrentCacheBitmapNumbers() {
		synchronized (files) {
			return files.size();
		}
	}

	@Override
	public boolean clearCacheBitmaps() {
		synchronized (files) {
			for (File f : files.values()) {
				f.delete();
			}
			files.clear();
		}
		return true;
	}
}
