package com.talvirio.android.yuexingzhe2.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** Loads a picture from the network off the main thread and hands it back on the main thread. */
public class ImageDownloader {

	public interface ImageCallback {
		/** The picture, or null when it could not be loaded. */
		void imageLoaded(Drawable imageDrawable);
	}

	public void loadDrawable(final String url, final ImageCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Drawable d = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						d = Drawable.createFromStream(in, url);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable loaded = d;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded);
					}
				});
			}
		}.start();
	}
}
