// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.uroad.lib.util.file.FileUtils;

import java.io.File;

/** Image loading through Glide. */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads the image cropped to a circle. */
    public void loadCircleImage(final Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                view.setImageDrawable(circle);
            }
        });
    }

    /** Size of Glide's disk cache, formatted. */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return FileUtils.formatFileSize(dir == null ? 0 : FileUtils.getFileSize(dir.getPath()));
    }

    /** Empties the memory cache now and the disk cache in the background. */
    public void clearAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }
}
