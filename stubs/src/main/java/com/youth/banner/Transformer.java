// Stand-in for the Banner 1.4 widget: page-change animations.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /** Plain sliding: pages stay where the pager puts them. */
    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
