// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that draws a thin progress line at its top while a page loads. */
public class ProgressWebView extends WebView {
    private final Paint paint = new Paint();
    private final float lineHeight;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2A8CEB);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = getProgress();
        if (progress < 100) {
            float x = getScrollX();
            float y = getScrollY();
            canvas.drawRect(x, y, x + getWidth() * progress / 100f, y + lineHeight, paint);
            postInvalidateDelayed(50);
        }
    }
}
