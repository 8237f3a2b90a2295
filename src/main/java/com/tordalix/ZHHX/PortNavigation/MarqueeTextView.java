/*
 * Scrolls text that is wider than the view leftward in fixed steps by posting to its own message
 * queue, wrapping back to the start at the end. setText resets the offset and restarts scrolling,
 * and textRun cycles a list of strings through setText, so each new string restarts the scroll;
 * the isRun flag gates both loops.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.List;

public class MarqueeTextView extends TextView implements Runnable {

    private int contentWidth = 0; // 文本内容的宽度
    private int scrollToX = 0; // 移动到的位置
    private boolean isRun = false; // 滚动是否开始
    private boolean isMeasureContentWidth = false; // 是否测量了contentWidth
    private int width = 0; // view的宽度

    private int scrollBy = 6; // 默认每次移动6像素
    private long sleepTime = 150; // 默认每次休眠150毫秒

    private List<String> textList;

    Animation in = null;
    Animation out = null;

    int waiteTime = 20000;
    int index = 0;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // run reads width and contentWidth, and it scrolls only while the text is wider than the
        // view.
        this.width = getWidth(); // 总宽度
        // 测量内容的宽度
        if (!isMeasureContentWidth) {
            Paint paint = this.getPaint();
            String str = this.getText().toString();
            contentWidth = (int) paint.measureText(str); // 内容宽度
        }
    }

    @Override
    public void run() {
        // The offset wraps once it reaches contentWidth - width; e.g. width 300 and contentWidth
        // 420 give offsets 0, 6, … 114, then 120 resets to 0. With isRun cleared nothing is
        // reposted, so the loop ends.
        if (isRun && width < contentWidth) {// 总宽度小于内容宽度时，开始滚动
            if (scrollToX >= contentWidth - width)
                scrollToX = 0;
            scrollTo(scrollToX, 0);
            scrollToX += scrollBy;
            postDelayed(this, sleepTime);
        }
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        isRun = true;
        // Removing pending callbacks first keeps a single scroll loop running, and the first step
        // waits 2000 ms.
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    /**
     * 暂停滚动
     */
    public void pauseScroll() {
        isRun = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 每次设置Text时,恢复一些标志值
        scrollToX = 0;
        scrollTo(scrollToX, 0);
        removeCallbacks(this);
        startScroll();
    }

    /**
     * 设置入场动画
     *
     * @param in
     */
    public void setInAnimation(Animation in) {
        this.in = in;
    }

    /**
     * 设置出场动画
     *
     * @param out
     */
    public void setOutAnimation(Animation out) {
        this.out = out;
    }

    /**
     * 获取记录
     */
    public List<String> getTextList() {
        return textList;
    }

    /**
     * 设置信息，形成滚动条效果
     *
     * @param textList
     */
    public void setTextList(List<String> textList) {
        this.textList = textList;
        index = 0;
        removeCallbacks(textRun);
        // An empty list posts nothing and leaves isRun as it was.
        if (textList.size() > 0) {
            isRun = true;
            post(textRun);
        }
    }

    /**
     * 定时器
     */
    Runnable textRun = new Runnable() {
        @Override
        public void run() {

            if (isRun) {
                // Each setText restarts the scroll for the new string; index wraps to 0 after the
                // last item, and the next string appears after waiteTime ms.
                setText(textList.get(index));
                if (index < (textList.size() - 1)) {
                    index++;
                } else {
                    index = 0;
                }
                postDelayed(this, waiteTime);
            }
        }
    };
}
