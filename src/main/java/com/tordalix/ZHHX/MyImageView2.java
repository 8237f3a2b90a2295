/*
 * ImageView that remembers the drawable passed through any of its three image setters. Once a
 * drawable is set, it measures itself at the full width offered by the parent, with a height that
 * follows the drawable's aspect ratio. Without a drawable it measures like a plain ImageView.
 */
package com.tordalix.ZHHX;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView2 extends ImageView {
	private Context context;
	private Drawable drawable;

	public MyImageView2(Context context) {
		super(context);
		this.context = context;
	}

	public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		drawable = context.getResources().getDrawable(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		super.setImageDrawable(drawable);
		this.drawable = drawable;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The bitmap is wrapped in a BitmapDrawable with the view's resources so onMeasure can
		// read its intrinsic size.
		drawable = new BitmapDrawable(context.getResources(), bm);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (drawable == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		} else {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);

			// Integer arithmetic truncates: a 200x150 drawable given 500 px of width gets
			// 500*150/200 = 375 px of height. The spec mode is ignored and only its size is used.
			int height = width * drawable.getIntrinsicHeight()/ drawable.getIntrinsicWidth();

			setMeasuredDimension(width, height);

		}
	}
}
