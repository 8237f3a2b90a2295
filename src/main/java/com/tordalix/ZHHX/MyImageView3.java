/*
 * Image view that records whichever drawable was last set by resource, drawable or bitmap. It then
 * sizes itself to the width the parent offers, deriving height from that drawable's intrinsic
 * proportions. Until a drawable is set, the inherited ImageView measurement applies.
 */
package com.tordalix.ZHHX;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView3 extends ImageView {
	private Context context;
	private Drawable drawable;

	public MyImageView3(Context context) {
		super(context);
		this.context = context;
	}

	public MyImageView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyImageView3(Context context, AttributeSet attrs) {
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
		// Wrapping the bitmap keeps a drawable whose intrinsic width and height match the bitmap,
		// for use in onMeasure.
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

			// With a 300x100 drawable and 720 px available, height is 720*100/300 = 240 px; any
			// remainder is truncated. Only the size part of the width spec is read.
			int height = width * drawable.getIntrinsicHeight()/ drawable.getIntrinsicWidth();

			setMeasuredDimension(width, height);

		}
	}
}
