// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh frame that layouts and BaseRefreshActivity use. */
public class MaterialPullToRefreshLayout extends PtrFrameLayout {

    public MaterialPullToRefreshLayout(Context context) {
        super(context);
    }

    public MaterialPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
