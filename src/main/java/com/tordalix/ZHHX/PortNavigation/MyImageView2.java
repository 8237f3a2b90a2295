/*
 * An ImageView whose measured height follows the image's aspect ratio at the width the parent
 * offers. Every image setter records the drawable in a field so onMeasure can read its intrinsic
 * size; with no image, normal measuring applies.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 等比例缩放的ImageView
 */
public class MyImageView2 extends ImageView {
    private Context context;
    // 处理的Drawable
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
        // 初始化Drawble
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
        drawable = new BitmapDrawable(context.getResources(), bm);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // 如果设置了图片的时候
            // 设置该view的宽度为设置的最大宽度
            int size = View.MeasureSpec.getSize(widthMeasureSpec);

            // 计算出设置的图片要占用多少高度
            int height = size * drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth();

            // The measured width is the spec size, not the image's own width.
            setMeasuredDimension(size, height);
        }
    }

}
