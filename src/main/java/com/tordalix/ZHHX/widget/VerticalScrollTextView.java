/*
 * Draws one list item at a time as a front string and a back string on a single line. The item
 * scrolls upward one pixel per draw from just below the view to just above it and pauses once when
 * centred, after which the next item starts and the list wraps to the first. Each frame schedules
 * the next one with postInvalidateDelayed. A Timer thread ends the pause by setting the volatile
 * isMove flag and posting an invalidate. setContent supplies the items, and the setters adjust the
 * paints' size and colours.
 */
package com.tordalix.ZHHX.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordalix.ZHHX.model.VerticalScrollTVMDL;
import com.tordalix.ZHHX.utils.DisplayUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义view实现垂直滚动文字
 */

public class VerticalScrollTextView extends TextView {

    /**
     * 画笔对象
     */
    private Paint mPaintFront;
    private Paint mPaintBack;


    /**
     * y坐标
     */
    private int mY = 0;


    /**
     * 滚动速度
     */
    private int mSpeed;

    /**
     * 动画执行时间
     */
    private int mDuration;

    /**
     * 停留时间
     */
    private int mInterval;

    /**
     * 字体大小
     */
    float mTextSize;

    /**
     * Refreshed from getWidth on every draw to work out how many characters of the back string
     * fit.
     */
    int widgetWidth;

    /**
     * 文字内容
     */
    private List<VerticalScrollTVMDL> mTexts;

    /**
     * 当前要显示文字的下标
     */
    private int mIndex = 0;

    /**
     * 是否执行滚动
     */
    private volatile boolean isMove = true;
    /**
     * Stops the first-draw positioning from running again when mY later passes through 0 during a
     * scroll.
     */
    private boolean hasInit = false;

    /**
     * 监听点击
     */
    private onClickLitener onClickLitener;


    public interface onClickLitener {

        /**
         * view被点击时执行的方法
         */
        void onClick(String text);
    }


    public VerticalScrollTextView(Context context) {
        super(context);
        init();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化默认值
     */
    private void init() {
        mSpeed = 1;
        mDuration = 500;
        mInterval = 1000;
        mTextSize = 30f;
        mIndex = 0;

        mPaintFront = new Paint();
        mPaintFront.setAntiAlias(true);
        mPaintFront.setDither(true);
        mPaintFront.setTextSize(mTextSize);

        mPaintBack = new Paint();
        mPaintBack.setAntiAlias(true);
        mPaintBack.setDither(true);
        mPaintBack.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mTexts != null && !mTexts.isEmpty()) {
            // mIndex stays below the list size because of the wrap check at the end of each draw
            // and the reset in setContent.
            VerticalScrollTVMDL mdl = mTexts.get(mIndex);
            String front = mdl.getFrontString();
            // The four leading spaces are part of the back string, so they count toward the
            // truncation length.
            String back = "    "+mdl.getBackString();

            widgetWidth = this.getWidth();
            int textLength = front.length();
            // This is a rough character capacity, so width 600 and text size 30 give 20, and a
            // back string longer than 19 characters becomes its first 18 characters plus an
            // ellipsis.
            int limit = (int) (widgetWidth/mTextSize);

            // 超出控件宽度时截断并加省略号
            if (back.length()>limit-1){
                back = back.substring(0, Math.max(0, limit-2)) + "···";
            }

            Rect bounds = new Rect();
            mPaintFront.getTextBounds(front, 0, front.length(), bounds);

            Rect bounds2 = new Rect();
            mPaintBack.getTextBounds(back, 0, back.length(), bounds2);



            // 第一次执行绘图方法运行这段代码
            if (mY ==0 && !hasInit){
                // 文字底部位置
                mY = getMeasuredHeight()- bounds.top;
                hasInit = true;
            }

            // 画笔画完文字底部移动到控件顶点的时候，也就是文字刚刚好完全到控件底部，以后每次执行绘图方法都是底部不变，但是下标要改变
            if (mY == 0 - bounds.bottom){
                // bounds.top is negative, so this baseline puts the text just below the view; with
                // height 60, top -22 and bottom 6, the baseline is 82 and the item leaves at -6.
                mY = getMeasuredHeight()- bounds.top;
                mIndex++;
            }


            // 后段文字画在前段文字宽度之后
            canvas.drawText(back, 0, back.length(),
                        bounds.right - bounds.left +20, mY, mPaintBack);
            canvas.drawText(front, 0, front.length(),
                    10, mY, mPaintFront);

            // An exact match works because mY moves one pixel at a time, and with the numbers
            // above the pause happens at 60/2 - (-16)/2 = 38. Clearing isMove stops the redraw
            // chain below until the timer sets it again.
            if (mY == (getMeasuredHeight()/2-(bounds.top+bounds.bottom)/2)) {
                isMove = false;
                final Timer timer = new Timer();
                // 停多久时间
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isMove = true;
                        postInvalidate();
                        timer.cancel();
                    }
                }, mInterval);
            }

            mY -= 1;//-1滚得慢，刚好能完字体时候，再传递mIndex

            // Wraps after the increment so that the next draw's get(mIndex) stays in range.
            if (mIndex == mTexts.size()) {
                mIndex = 0;
            }
            // The delay per pixel uses integer division, so 500 ms over height 50 gives 10 ms,
            // heights above mDuration give 0, and a zero measured height would throw
            // ArithmeticException.
            if (isMove) {
                /**
                 * 延迟某一时间后重绘，使得调用onDraw()方法，速度越慢则公式中后值越大
                 */
                postInvalidateDelayed(mDuration / getMeasuredHeight());
            }

        }

        super.onDraw(canvas);
    }



    /**
     * 设置内容
     */
    public void setContent(List<VerticalScrollTVMDL> list){
        // mIndex is reset and no redraw is requested.
        this.mTexts = list;
        // mY and hasInit are kept, so a new list continues from the current scroll position
        // instead of restarting below the view.
        mIndex = 0;
    }

    public void setmInterval(int mInterval) {
        this.mInterval = mInterval;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setBackColor(int color){
        // Takes a colour resource id and resolves it, rather than taking a colour value.
        mPaintBack.setColor(getResources().getColor(color));
    }

    public void setFrontColor(int color){
        mPaintFront.setColor(getResources().getColor(color));
    }

    /**
     * 设置滚动速度
     */
    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    public void start(){

    }

    @Override
    public void setTextSize(float size) {
        // Does not call TextView's setTextSize; the converted size only drives the two paints and
        // the truncation limit in onDraw.
        mTextSize = DisplayUtils.sp2px(getContext(), size);
        mPaintBack.setTextSize(mTextSize);
        mPaintFront.setTextSize(mTextSize);
    }

    /**
     * 消息被点击
     */
    public void setOnClickLitener(onClickLitener onClickLitener){
        this.onClickLitener = onClickLitener;
    }

    /**
     * 重绘
     */
    public void reDraw(){
        // Starts drawing a list given to setContent, which does not request a redraw itself.
        invalidate();
    }
}
