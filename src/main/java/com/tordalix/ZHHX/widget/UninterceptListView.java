/*
 * A ListView that decides, gesture by gesture, whether its parent may intercept touches. It claims
 * the gesture on touch down, then on each move hands it to the parent when the drag is mostly
 * horizontal and keeps it when the drag is mostly vertical.
 */
package com.tordalix.ZHHX.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class UninterceptListView extends ListView
{

    private float mDownX;
    private float mDownY;

    public UninterceptListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public UninterceptListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UninterceptListView(Context context)
    {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Blocking interception on down stops the parent from taking the gesture before
                // any movement has been measured.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // Horizontal distance is weighted by 1.5, so dx 20 and dy 25 give 30 > 25, and the
                // parent may intercept.
                if ((Math.abs(moveX - mDownX)*1.5) > Math.abs(moveY - mDownY))
                {
                    //水平滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else
                {
                    //竖直滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
