// Stand-in for the yinglan ScrollLayout widget: a panel whose content slides up and down over what
// lies behind it and rests in one of three states. OPENED puts the content minOffset below the
// top, CLOSED maxOffset below the top, EXIT leaves exitOffset of it showing at the bottom. A drag
// moves the content (an open panel lets its ContentListView/ContentScrollView scroll first) and
// lets it go to the nearest state. The background stays put; the progress reported is 0 when
// open, 1 when closed and above 1 on the way to exit. Touches above the content pass through.
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.yinglan.scrolllayout.content.ContentListView;
import com.yinglan.scrolllayout.content.ContentScrollView;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private final int touchSlop;
    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private OnScrollChangedListener listener;
    private Status status = Status.OPENED;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float lastY;
    private int lastChildTop;

    private final ViewTreeObserver.OnScrollChangedListener childScrollWatcher = () -> {
        View content = findContent(this);
        if (content != null && listener != null) {
            int top = contentTop(content);
            if (top != lastChildTop) {
                lastChildTop = top;
                listener.onChildScroll(top);
            }
        }
    };

    public ScrollLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout. The yinglan widget reads its offsets, exit support
     * and horizontal-scroll flag from XML attributes, but this stub ignores them, so every offset
     * starts at 0 and both flags start false until the setters are called.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return status;
    }

    public void setToOpen() {
        jumpTo(Status.OPENED);
    }

    public void setToExit() {
        jumpTo(Status.EXIT);
    }

    public void scrollToOpen() {
        slideTo(Status.OPENED);
    }

    public void scrollToExit() {
        slideTo(Status.EXIT);
    }

    private int offsetOf(Status s) {
        switch (s) {
            case OPENED:
                return minOffset;
            case CLOSED:
                return maxOffset;
            default:
                return getHeight() - exitOffset;
        }
    }

    /** Distance of the content's top below the panel's top. */
    private int offset() {
        return -getScrollY();
    }

    /** Before the first layout only the state is kept; onSizeChanged moves the content. */
    private void jumpTo(Status target) {
        stopSlide();
        status = target;
        if (getHeight() > 0) {
            scrollTo(0, -offsetOf(target));
        }
        if (listener != null) {
            listener.onScrollFinished(target);
        }
    }

    private void slideTo(final Status target) {
        if (getHeight() == 0) {
            jumpTo(target);
            return;
        }
        stopSlide();
        status = target;
        animator = ValueAnimator.ofInt(getScrollY(), -offsetOf(target));
        animator.setDuration(300);
        animator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!canceled && listener != null) {
                    listener.onScrollFinished(target);
                }
            }
        });
        animator.start();
    }

    private void stopSlide() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private Status nearest() {
        Status best = Status.OPENED;
        for (Status s : Status.values()) {
            if ((s != Status.EXIT || supportExit)
                    && Math.abs(offsetOf(s) - offset()) < Math.abs(offsetOf(best) - offset())) {
                best = s;
            }
        }
        return best;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator == null || !animator.isRunning()) {
            scrollTo(0, -offsetOf(status));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && maxOffset != minOffset) {
            listener.onScrollProgressChanged((float) (offset() - minOffset) / (maxOffset - minOffset));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < offset()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (allowHorizontalScroll && dx > Math.abs(dy))) {
                    return false;
                }
                lastY = ev.getY();
                boolean drag = offset() > minOffset || (dy > 0 && contentAtTop());
                if (drag) {
                    stopSlide();
                }
                return drag;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSlide();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int bottom = supportExit ? offsetOf(Status.EXIT) : maxOffset;
                int next = Math.max(minOffset, Math.min(bottom, offset() + Math.round(ev.getY() - lastY)));
                lastY = ev.getY();
                scrollTo(0, -next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideTo(nearest());
                return true;
            default:
                return true;
        }
    }

    private boolean contentAtTop() {
        View content = findContent(this);
        return content == null || !content.canScrollVertically(-1);
    }

    /** The first visible ContentListView or ContentScrollView at or below the view. */
    private static View findContent(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ContentListView || view instanceof ContentScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findContent(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How far the content is scrolled (for a list, estimated from its first visible row). */
    private static int contentTop(View content) {
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            View first = list.getChildAt(0);
            return first == null ? 0 : list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
        }
        return content.getScrollY();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(childScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(childScrollWatcher);
        super.onDetachedFromWindow();
    }
}
