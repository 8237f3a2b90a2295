/*
 * A TextView that draws a list of strings as stacked, word-wrapped rows. Drawing starts at the
 * current index and fills down to the view height, wrapping around the list. A background thread
 * advances the index every two seconds and posts an invalidate to the Handler's thread, so onDraw
 * repaints with the next entry on top. onSizeChanged supplies the wrap width and bottom limit, and
 * the attach and detach callbacks stop and resume the thread. Rows are drawn with a white, size-20
 * TextPaint built in each onDraw call.
 */
package com.tordalix.ZHHX;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class VerticalScrollTextView extends TextView{
 private Paint mPaint, mPathPaint;
 private int index,MAX_WIDTH;
 /**
  * mY is the bottom limit, middleY the offset of the first row, and DY the height of the most
  * recently drawn row.
  */
 private float mX,mY,DY,middleY;
 private ArrayList<String> list;
 private Thread mUpdateThread;
 private boolean mResumeUpdates;

 /**
  * Handler() binds to the looper of the thread constructing the view, so mUpdateResults runs
  * invalidate there rather than on the update thread.
  */
 Handler mHandler=new Handler();

 Runnable mUpdateResults=new Runnable(){
  public void run(){
   invalidate();
  }
 };

 public VerticalScrollTextView(Context context)
 {
  super(context);
  init();
 }

 public VerticalScrollTextView(Context context, AttributeSet attrs)
 {
  super(context, attrs);
  init();
 }

 public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  init();
 }

 private void init() {
  setFocusable(true);

  // Two placeholder entries keep list.size() non-zero until setList supplies real data.
  if (list == null) {
   list = new ArrayList<String>();
   list.add("");
   list.add("");
  }
  
  mPaint = new Paint();
  mPaint.setAntiAlias(true);
  mPaint.setTextSize(16);
  mPaint.setColor(Color.BLACK);
  mPaint.setTypeface(Typeface.SERIF);

  mPathPaint = new Paint();
  mPathPaint.setAntiAlias(true);
  mPathPaint.setColor(Color.RED);
  mPathPaint.setTextSize(16);
  mPathPaint.setTypeface(Typeface.SANS_SERIF);
 }

 protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);//绘出背景颜色等属性

  TextPaint tp = new TextPaint(); //设置画笔
  tp.setColor(Color.WHITE);
  tp.setTextSize(20);

  Paint p = mPaint;
  Paint p2 = mPathPaint;
  p.setTextAlign(Align.CENTER);
   
   if (index != -1) {
    p2.setTextAlign(Align.CENTER);
    
    // The top row reads list.get(index) directly, so index must be a valid position in the current
    // list.
    StaticLayout layout0 = new StaticLayout(list.get(index), tp, MAX_WIDTH, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//layout
    // Translations accumulate: the origin moves to the first row, then each later row shifts down
    // by the previous row's height, so rows stack without absolute positions.
    canvas.translate(mX, middleY);
    layout0.draw(canvas);
    DY = layout0.getHeight();
    
    
    float tempY = middleY;
       
    // The bound never stops the loop; only the break does. Example: with height 100 and rows 30
    // high, tempY becomes 31, 61 and 91, each drawn, then 121 breaks, giving four rows including
    // the first.
    for (int i = index + 1; i < Integer.MAX_VALUE; i++) {
     tempY += DY;

     // 超过长度跳出循环
     if (tempY > mY) {
      break;
     }

     // Wraps modulo size, so the list must hold at least one entry or this divides by zero.
     // With 3 entries and index 0, rows use i = 1, 2, 3, giving aa = 1, 2, 0.
     int aa = (i % list.size());
     StaticLayout layout2 = new StaticLayout(list.get(aa), tp, MAX_WIDTH, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//layout
     canvas.translate(0, DY);
     layout2.draw(canvas);
     DY = layout2.getHeight();
    }
    
   }

 }

 protected void onSizeChanged (int w, int h, int oldw, int oldh){
  super.onSizeChanged(w, h, oldw, oldh);

  // Fixed 1-pixel left and top offsets, with the full view height as the bottom limit for rows.
  mX = 1f;
  MAX_WIDTH = w;
  mY = h * 1f;
  middleY = 1f;
 }

 /**
  * -1 is a stop sentinel. The update thread's counter starts at 0 and only counts up or wraps to
  * 0, so from that thread this always stores and returns the index.
  */
 private long updateIndex(int index) {
  if (index == -1) {
   return -1;
  }
  this.index = index;
  return index;
 }

 /**
  * Each call replaces the previous update thread. Updates stop on detach and start again on attach.
  */
 public void updateUI() {
  if (mUpdateThread != null) {
   mUpdateThread.interrupt();
  }
  // The new runnable starts at i = 0, so every call restarts the scroll from the first entry.
  mUpdateThread = new Thread(new updateThread());
  mUpdateThread.start();
 }

 @Override
 protected void onAttachedToWindow() {
  super.onAttachedToWindow();
  if (mResumeUpdates) {
   mResumeUpdates = false;
   updateUI();
  }
 }

 @Override
 protected void onDetachedFromWindow() {
  super.onDetachedFromWindow();
  // mResumeUpdates is set only when a thread was running, so a view that was never started does
  // not start on reattach.
  if (mUpdateThread != null) {
   mUpdateThread.interrupt();
   mUpdateThread = null;
   mResumeUpdates = true;
  }
 }

 public void setList(ArrayList<String> list) {
  // Stored by reference without copying; onDraw and the update thread use the new list from their
  // next step.
  this.list = list;
 }

 class updateThread implements Runnable{
  /**
   * Delay between steps, in milliseconds.
   */
  long time = 2000;
  int i = 0;

  public void run()
  {
   for(;;)
   {
    long sleeptime = updateIndex(i);                            
    // Posts before sleeping, so the first redraw happens as soon as the thread starts.
    mHandler.post(mUpdateResults);
    if(sleeptime==-1)           
     break;
    try {
     // An interrupt ends the loop, so this thread stops updating.
     Thread.sleep(time);
     i++;
     // Wraps to the first entry after the last: with 3 entries, i runs 0, 1, 2, 0.
     if (i == list.size()) {
      i = 0;
     }
    } catch (InterruptedException e) {
     e.printStackTrace();
     break;
    }

   }
  }
 }

}
