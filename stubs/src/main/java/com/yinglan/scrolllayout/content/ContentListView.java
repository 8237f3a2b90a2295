// Stand-in for the yinglan ScrollLayout widget: a list inside the panel. While the panel is open
// it scrolls first; pulled down at its top, the panel moves instead.
package com.yinglan.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContentListView extends ListView {

    public ContentListView(Context context) {
        super(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
