// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class PhotoPickUtils {
    /** The head picture picked last (square); set before the caller's onActivityResult runs. */
    public static Bitmap headPic;

    /** Lets the user pick one picture for a head picture; the result comes back with requestCode. */
    public static void startPickByHeadPic(Activity activity, ArrayList<String> photos, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_HEAD, true), requestCode);
    }
}
