// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Asks the system for a picture, copies it to a file in the cache and returns its path in the extra
 * "photos". With the extra "head" it also sets PhotoPickUtils.headPic to a square of it.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_HEAD = "head";
    public static final String EXTRA_PHOTOS = "photos";
    private static final int HEAD_SIZE = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                if (getIntent().getBooleanExtra(EXTRA_HEAD, false)) {
                    PhotoPickUtils.headPic = square(file.getPath());
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(file.getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, photos));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    /** The centre square of the picture, HEAD_SIZE pixels a side. */
    private static Bitmap square(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= HEAD_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(crop, HEAD_SIZE, HEAD_SIZE, true);
    }
}
