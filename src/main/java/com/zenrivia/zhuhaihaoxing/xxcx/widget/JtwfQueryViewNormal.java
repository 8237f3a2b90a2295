/*
 * A JtwfQueryView that stays open: its constructor expands the panel, and it replaces collapsing
 * with an empty method, so neither hide() nor a tap on the selected header closes it.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class JtwfQueryViewNormal extends JtwfQueryView {

    public JtwfQueryViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The parent's private init() has already run in the super constructor. No OnShownListener can
     * be set yet, so none is notified.
     */
    private void init() {
        onHeaderClick(this);
    }

    @Override
    public void onHeader1Click(View view) {
    }

}
