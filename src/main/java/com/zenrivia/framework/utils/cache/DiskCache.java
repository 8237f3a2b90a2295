/*
 * Stores bitmaps as JPEG files in a folder on external storage and keeps a SharedPreferences map
 * from each key to its file name. put compresses the bitmap into a new, uniquely named file and
 * records the key only after the write. containsKey checks the map, the storage state and that the
 * file still exists. get runs that check, then decodes the file, downsampling to the target
 * ImageView's size when the view has one.
 */
package com.zenrivia.framework.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenrivia.framework.app.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class DiskCache implements Cache {

	/**
	 * Maps each key to a bare file name, which is resolved against getRootPath on every lookup; it
	 * is built along with the DiskCache, so the application instance must already exist.
	 */
	private KeyMap keyMap = new KeyMap();
	/**
	 * Folder path relative to the external storage directory.
	 */
	private String cachePath;

	public DiskCache(String cachePath) {
		this.cachePath = cachePath;
	}

	@Override
	public Bitmap get(String key, ImageView img) {
		if (!containsKey(key)) {
			return null;
		}

		try {
			File file = new File(getRootPath(), keyMap.get(key));
			// containsKey already saw the file, but it can vanish between that check and this one.
			if (!file.exists()) {
				return null;
			}

			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file));
				// A view that is not yet laid out reports a size of 0, so the image is then
				// decoded at full size.
				if (img != null && img.getWidth() > 0 && img.getHeight() > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// This first pass reads only the dimensions and consumes the stream, which is
					// why the stream is closed and reopened before the real decode.
					BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options);

					int w = img.getWidth(), h = img.getHeight();
					int inSampeSize = 1;
					// Downsampling happens only when both dimensions exceed the view; for example,
					// 1000x800 into 300x200 gives wRatio 3 (1000/300 truncated by integer division
					// before the round) and hRatio 4, so the sample size is 3.
					if (options.outWidth > w && options.outHeight > h) {
						// Calculate ratios of height and width to requested height
						// and width
						final int wRatio = Math.round(options.outWidth / w);
						final int hRatio = Math.round(options.outHeight / h);

						// Choose the smallest ratio as inSampleSize value, this will
						// guarantee
						// a final image with both dimensions larger than or equal to
						// the
						// requested height and width.
						inSampeSize = Math.min(wRatio, hRatio);
					}

					options.inJustDecodeBounds = false;
					options.inSampleSize = inSampeSize;
					is.close();
					is = new BufferedInputStream(new FileInputStream(file));
					return BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options);
				} else {
					return BitmapFactory.decodeStream(is);
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception ends here, and the caller sees the same null as for a cache miss.
		return null;
	}

	@Override
	public Bitmap put(String key, Bitmap value) {
		// Every path returns null; the stored bitmap is never returned.
		if (TextUtils.isEmpty(key) || value == null || value.isRecycled()) {
			return null;
		}

		// Writing needs a fully mounted card; a read-only mount refuses the write.
		if (!isSdcardWritable()) {
			return null;
		}

		try {
			File rootPath = getRootPath();
			if (!rootPath.exists()) {
				// Creates the folder on the first write.
				rootPath.mkdirs();
			}
			// The name starts with the current millis plus a random 0-9 offset, followed by a
			// unique suffix chosen when the file is created, and ends in ".jpeg".
			File file = File.createTempFile(String.valueOf(System.currentTimeMillis() + new Random().nextInt(10)), ".jpeg", rootPath);
			String fileName = file.getName();
			OutputStream ostream = null;
			try {
				ostream = new BufferedOutputStream(new FileOutputStream(file));
				// Quality 50 JPEG; the stored copy is lossy and has no alpha channel.
				value.compress(Bitmap.CompressFormat.JPEG, 50, ostream);
				// Recorded only after compress returns without throwing; putting an existing key
				// again remaps it to the newer file.
				keyMap.put(key, fileName);
			} finally {
				if (ostream != null) {
					ostream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public boolean containsKey(String key) {
		// True only when the key is mapped, storage is readable and the mapped file exists.
		if (!TextUtils.isEmpty(key) && keyMap.containsKey(key)) {
			if (!isSdcardReadable()) {
				return false;
			}

			File file = new File(getRootPath(), keyMap.get(key));
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	private File getRootPath() {
		return new File(Environment.getExternalStorageDirectory(), cachePath);
	}

	private boolean isSdcardReadable() {
		String state = Environment.getExternalStorageState();
		// A read-only mount still counts as readable.
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	private boolean isSdcardWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	private static class KeyMap {
		private SharedPreferences imgCache = BaseApplication.getInstance().getSharedPreferences("image_cache.db", Context.MODE_PRIVATE);

		public boolean containsKey(String key) {
			return imgCache.contains(key);
		}

		public String get(String key) {
			if (!containsKey(key)) {
				return null;
			}
			return imgCache.getString(key, null);
		}

		public void put(String key, String value) {
			// commit writes synchronously on the calling thread.
			imgCache.edit().putString(key, value).commit();
		}
	}
}
