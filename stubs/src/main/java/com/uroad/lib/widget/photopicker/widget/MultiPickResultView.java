// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uroad.lib.widget.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A row of picked pictures. With action 1 (select) it ends with a "+" tile while fewer than the
 * maximum are picked, and a tap on a picture removes it; the host forwards onActivityResult.
 */
public class MultiPickResultView extends LinearLayout {
    private static final int REQUEST_PICK = 7001;
    private Activity activity;
    private ArrayList<String> photos;
    private int maxCount;
    private boolean select;

    public MultiPickResultView(Context context) {
        super(context);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, int action, ArrayList<String> photos, int maxCount) {
        this.activity = activity;
        this.photos = photos;
        this.maxCount = maxCount;
        select = action == 1;
        show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            photos.addAll(data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_PHOTOS));
            show();
        }
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    private void show() {
        removeAllViews();
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, size / 10, 0);
        for (final String path : photos) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(new File(path)).into(image);
            if (select) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photos.remove(path);
                        show();
                    }
                });
            }
            addView(image, params);
        }
        if (select && photos.size() < maxCount) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), REQUEST_PICK);
                }
            });
            addView(add, params);
        }
    }
}
