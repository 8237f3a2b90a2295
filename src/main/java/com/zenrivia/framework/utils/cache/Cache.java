package com.zenrivia.framework.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A bitmap store addressed by key.
 */
public interface Cache {

	Bitmap get(String key, ImageView img);

	Bitmap put(String key, Bitmap bitmap);

	boolean containsKey(String key);
}
