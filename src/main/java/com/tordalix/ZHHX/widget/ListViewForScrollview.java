/*
 * A ListView that measures itself with an unbounded AT_MOST height, so it lays out every item at
 * full height inside a scrolling parent.
 */
package com.tordalix.ZHHX.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可以嵌套在scrollview中显示的ListView
 */
public class ListViewForScrollview extends ListView{

	public ListViewForScrollview(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	public ListViewForScrollview(Context context){
		super(context);
	}

	public ListViewForScrollview(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. With AT_MOST, the ListView measures all of its rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}
}
