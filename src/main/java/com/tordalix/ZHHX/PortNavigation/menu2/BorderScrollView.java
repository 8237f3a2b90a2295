package com.tordalix.ZHHX.PortNavigation.menu2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells its listener whether it stands at the left edge (top), the
 * right edge (bottom) or in between (content). Its single child is the row of items.
 */
public class BorderScrollView extends HorizontalScrollView {

	public interface OnBorderListener {
		void onTop();

		void onContent();

		void onBottom();
	}

	private OnBorderListener onBorderListener;

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onBorderListener == null || getChildCount() == 0) {
			return;
		}
		if (l <= 0) {
			onBorderListener.onTop();
		} else if (l + getWidth() >= getChildAt(0).getMeasuredWidth()) {
			onBorderListener.onBottom();
		} else {
			onBorderListener.onContent();
		}
	}
}
