package com.talvirio.android.yuexingzhe2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Concrete subclass that lets the abstract LinearLayoutHistoryFavourable be created. It adds no
 * behaviour.
 */
public class ViewHistoryFavourable extends LinearLayoutHistoryFavourable {

	public ViewHistoryFavourable(Context context) {
		this(context, null);
	}

	public ViewHistoryFavourable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
