/*
 * Concrete orders-list widget; both constructors pass through to LinearLayoutHaveFavourable, which
 * inflates the layout and requests the first page.
 */
package com.talvirio.android.yuexingzhe2.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewHaveFavourable extends LinearLayoutHaveFavourable {

	public ViewHaveFavourable(Context context) {
        this(context,null);
    }

    public ViewHaveFavourable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
