/*
 * Plain holder with one public TextView field and an empty constructor.
 */
package com.tordalix.ZHHX;

import android.widget.TextView;

public class SpinnerViewHolder {

    public TextView textView;

    public SpinnerViewHolder() {

    }

}
