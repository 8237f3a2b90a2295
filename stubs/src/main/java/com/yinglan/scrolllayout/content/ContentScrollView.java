// Stand-in for the yinglan ScrollLayout widget: scrolling content inside the panel. While the
// panel is open it scrolls first; pulled down at its top, the panel moves instead.
package com.yinglan.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {

    public ContentScrollView(Context context) {
        super(context);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
