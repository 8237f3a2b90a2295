/*
 * An ImageView that keeps its own reference to whichever image was last set and uses it when
 * measuring, so the view's height follows the image's aspect ratio at the measured width. Each
 * setImage override passes through to the superclass first, then records the drawable. With no
 * image set, measuring falls back to normal ImageView behavior.
 */
package com.tordalix.ZHHX.Bus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义imageview 高度按宽度和图片的高宽比例计算得来
 */
public class MyImageView2 extends ImageView {
	/**
	 * Null until one of the setImage methods runs.
	 */
	private Drawable drawable;
	private Context context;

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
		drawable =  new BitmapDrawable(context.getResources(), bm);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {


		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(drawable == null){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else{
			/**
			 * 宽度取测量宽度，高度按图片的高宽比例计算
			 */
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Integer arithmetic truncates: a width spec of 300 with a 400x200 drawable gives
			// 300*200/400 = 150.
			int height = width * drawable.getIntrinsicHeight()
					/ drawable.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		}
	}

}
