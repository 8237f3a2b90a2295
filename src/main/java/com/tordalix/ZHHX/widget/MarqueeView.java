/*
 * Scrolls its text horizontally across the view by drawing it in onDraw at an x offset that
 * shrinks by half a pixel on each frame. init must run before the first draw, since it sets the
 * paint, text and widths that onDraw reads. Clicks toggle scrolling on and off. The scroll
 * position and running flag survive instance-state save and restore.
 */
package com.tordalix.ZHHX.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * @description：TextView水平滚动
 */
public class MarqueeView extends TextView implements View.OnClickListener {

    /**
     * Holds the simple class name. No code shown here reads it.
     */
    public static final String TAG = MarqueeView.class.getSimpleName();

    // 文本长度
    private float textLength = 0f;
    // View长度即TextView长度
    private float viewWidth = 0f;

    /**
     * The text is drawn at x = viewWidth + textLength - step. step starts at textLength, which
     * puts the text just past the right edge.
     */
    private float step = 0f;
    // 文本高位置
    private float y = 0f;

    /**
     * Precomputed viewWidth + textLength, the x origin from which step is subtracted.
     */
    private float temp_view_plus_text_length = 0.0f;
    /**
     * The step value at which the text has fully left the left edge (x = -textLength). Past it,
     * step wraps back to textLength.
     */
    private float temp_view_plus_two_text_length = 0.0f;
    /**
     * Public and also flipped by the click handler. Setting it to true without calling invalidate
     * does not start the animation.
     */
    public boolean isStarting = false;
    /**
     * Stays null until init runs.
     */
    private Paint paint = null;
    private String text = "";

    public MarqueeView(Context context) {
        super(context);
        initView();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
    }

    public void init(WindowManager windowManager, String text) {
        paint = getPaint();
        this.text = text;
        textLength = paint.measureText(text);
        // getWidth() is 0 before layout. In that case the display width is used instead, and if
        // windowManager is also null the width stays 0.
        viewWidth = getWidth();
        if (viewWidth == 0) {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                viewWidth = display.getWidth();
            }
        }
        // Restarts the scroll position, so init called after a state restore discards the restored
        // step.
        step = textLength;
        temp_view_plus_text_length = viewWidth + textLength;
        temp_view_plus_two_text_length = viewWidth + textLength * 2;
        // An approximate baseline: the text size below the top padding.
        y = getTextSize() + getPaddingTop();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Saves the scroll offset and the running flag so the marquee resumes where it was.
        ss.step = this.step;
        ss.isStarting = this.isStarting;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not produced by this view go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.step = ss.step;
        this.isStarting = ss.isStarting;
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn even when stopped, so a paused marquee holds its position. Only this text is
        // drawn, not TextView's own content.
        canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
        if (!isStarting) {
            return;
        }
        // Example: with viewWidth 300 and textLength 100, x moves from 300 to -100, which is 400
        // pixels at 0.5 per frame, or 800 frames per pass.
        step += 0.5;
        if (step > temp_view_plus_two_text_length) {
            step = textLength;
        }
        // Requesting another draw from inside onDraw keeps the animation running at the frame rate
        // until isStarting turns false.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (isStarting) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    // 保存View的状态
    public static class SavedState extends BaseSavedState {
        public float step = 0.0f;
        public boolean isStarting = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: the parent state, then a
         * one-element boolean array, then the float.
         */
        private SavedState(Parcel in) {
            super(in);
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            this.isStarting = b[0];
            this.step = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{this.isStarting});
            out.writeFloat(this.step);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel through the
         * private constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<MarqueeView.SavedState>() {
            @Override
            public MarqueeView.SavedState createFromParcel(Parcel in) {
                return new MarqueeView.SavedState(in);
            }

            @Override
            public MarqueeView.SavedState[] newArray(int size) {
                return new MarqueeView.SavedState[size];
            }
        };
    }
}
