package com.tordalix.ZHHX.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The fetching shared by the caches: a held picture shows at once; otherwise the default shows
 * and the picture is downloaded (not while a list is flung), kept, and shown if the view still
 * wants that URL.
 */
public abstract class FileServiceAbstractDetails implements FileServiceInterface {
	/** Decoding options for downloaded pictures. */
	public static BitmapFactory.Options mOptions = new BitmapFactory.Options();

	static {
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	protected abstract Bitmap find(String url);

	protected abstract void keep(String url, Bitmap bitmap);

	@Override
	public void getBitmap(final String url, final ImageView imageView, Bitmap defaultBitmap, Integer scrollState) {
		imageView.setTag(url);
		Bitmap bitmap = find(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBitmap);
		if (scrollState != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				keep(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}

	static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			InputStream in = null;
			try {
				in = conn.getInputStream();
				return BitmapFactory.decodeStream(in, null, mOptions);
			} finally {
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
