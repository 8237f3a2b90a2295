package com.tordalix.ZHHX.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** An image cache: shows the picture of a URL in an ImageView, fetching it when it is not held. */
public interface FileServiceInterface {
	void loadFileToMap();

	void getBitmap(String url, ImageView imageView, Bitmap defaultBitmap, Integer scrollState);

	int getCurrentCacheBitmapNumbers();

	boolean clearCacheBitmaps();
}
