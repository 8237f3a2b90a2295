/*
 * Builds a tabbed pager: a vertical LinearLayout holding an inflated strip of title TextViews, a
 * ViewPager and an indicator image. Callers add title and page pairs with setViews, then call
 * initAdapter once; it creates one equal-weight tab per title, sizes the indicator to screen width
 * divided by the tab count, attaches the adapter and styles tab 0 as selected. mTitles, mViews and
 * mTitleViews stay index-aligned, and maxLength and prev are shared with the page-change listener.
 * On each page change the selected title turns white and is padded with spaces to the longest
 * title's length, the indicator slides, and the first time a page is selected the OnClick callback
 * receives its index.
 */
package com.talvirio.android.hightway.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.PagerAdapterLuKuangShiPin;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerWithIndicatorTrafficInfor extends LinearLayout implements View.OnClickListener
{
	private Context mContext;
	// Tab所在的Layout
	private LinearLayout mLayoutTitles;
	//ViewPager
	private ViewPager mViewPager;
	// 下标下划线
	private ImageView ivIndicator;
	// 所有的TextView（Tab的文本）
	private List<TextView> mTitleViews;
	// 所有的Tab对应的内容View
	private List<View> mViews;
	// 所有的Tab标题
	private List<String> mTitles;
	private LayoutInflater mInflater;
	/**
	 * Width of one tab: screen width over tab count, e.g. 720 px with 3 tabs gives 240.
	 */
	private int bmpW;
	/**
	 * Half a tab, 120 px in that example, used to shift the indicator image.
	 */
	private int offset;
	OnClick clickListener;

	public ViewPagerWithIndicatorTrafficInfor(Context context)
	{
		this(context, null);
	}

	public ViewPagerWithIndicatorTrafficInfor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);

		mViews = new ArrayList<View>();
		mTitles = new ArrayList<String>();
		mTitleViews = new ArrayList<TextView>();
		initView();
	}

	private void initView()
	{
		View root = mInflater.inflate(R.layout.view_pagerview_with_indicator_gao_lib, null); 
		mLayoutTitles = (LinearLayout) root
				.findViewById(R.id.llPagerViewWithIndicatorTitles);
		mViewPager = (ViewPager) root.findViewById(R.id.vpPagerViewWithIndicatorContent);
		ivIndicator = (ImageView) root.findViewById(R.id.ivPagerViewWithIndicatorIndicator);
		// Starts hidden; nothing in this class makes it visible again, though initAdapter still
		// sizes and animates it.
		ivIndicator.setVisibility(View.GONE);
		this.ivIndicator.setImageResource(R.drawable.icon_lukuangshipin_tag_selected);
		this.addView(root);
	}

	/**
	 * Must be called before initAdapter. The false tag marks a page never selected, and is cast to
	 * Boolean in onPageSelected.
	 */
	public void setViews(String title,View view){
		mTitles.add(title);
		// 标记该页尚未被选中过
		view.setTag(false);
		mViews.add(view);
		if(title.length() > maxLength){
			maxLength = title.length();
		}
	}
	/**
	 * 初始化适配器
	 */
	public void initAdapter()
	{
		for (String title : mTitles)
		{
			TextView tv = new TextView(mContext);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER);
			// The exact title string is the tag, which onClick compares by reference to find the
			// tab's index.
			tv.setTag(title);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tv.setLayoutParams(lp);
			tv.setOnClickListener(this);
			mLayoutTitles.addView(tv);
			mTitleViews.add(tv);
		}

		// The cast requires the widget's context to be an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenW = dm.widthPixels;
		// At least one setViews call is needed first: with no titles this divides by zero, and
		// get(0) below would fail.
		bmpW = screenW / mTitles.size();
		final ViewTreeObserver vto2 = ivIndicator.getViewTreeObserver();
		// The indicator's height is only known after layout, so its width is set from a layout
		// listener.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			    LayoutParams para;
			    para = new LayoutParams(
			    		bmpW, ivIndicator.getHeight());
			    ivIndicator.setLayoutParams(para);
			    ivIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this); // once: each set lays out again
			}
		});
		offset = screenW / mTitles.size()/2;
			Matrix matrix = new Matrix();     
			 matrix.postTranslate(offset, 0);     
		ivIndicator.setImageMatrix(matrix);    
		// The listener is created only here, after bmpW is computed, so its tab field copies the
		// real step.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setAdapter(new PagerAdapterLuKuangShiPin(mViews));
		mViewPager.setCurrentItem(0);
		// Tab 0 is styled here directly, the same way onPageSelected styles a selected tab.
		mTitleViews.get(0).setTextColor(Color.WHITE);
		mTitleViews.get(0).setBackgroundResource(R.drawable.header_indicator);
		mTitleViews.get(0).setPadding(10, 0, 10, 0);
		// Centers the title with spaces on both sides, e.g. maxLength 4 and a 2-letter title get 2
		// spaces each side.
		if(mTitleViews.get(0).getText().length() < maxLength){
			StringBuffer kongGes = new StringBuffer();
			for(int j = 0;j < maxLength - mTitleViews.get(0).getText().length() ; j ++){
				kongGes.append(" ");
			}
			mTitleViews.get(0).setText(kongGes.toString() + mTitleViews.get(0).getText() + kongGes.toString());
		}
	}
	// 最长标题的长度
	int maxLength = 0;
	
	@Override
	public void onClick(View v)
	{
		// Each tab's tag is its own title string, so the click maps back to its index; two titles
		// sharing one string object both match and the later index wins.
		for (int i = 0; i < mTitleViews.size(); i++)
		{
			View view = mTitleViews.get(i);
			if (view.getTag() == v.getTag())
			{
				mViewPager.setCurrentItem(i);
 			}
		}
	}


	public int getViewPagerCurrentItem(){
		return mViewPager.getCurrentItem();
	}
	/**
	 * Index of the last selected page; 0 matches the tab initAdapter styles first.
	 */
	private int prev = 0;
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Step of the indicator per page. With the example above, 240 px.
		 */
		private int tab = bmpW;
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int pos)
		{
			// The tag flips to true so the callback fires only the first time each page is
			// selected.
			if(!(Boolean)mViews.get(pos).getTag()){
				// 首次选中该页时通知回调
				mViews.get(pos).setTag(true);
				if(clickListener != null)
					clickListener.click(pos);
			}
			for(int i = 0;i < mTitleViews.size() ; i ++){
				if(i != pos){
					mTitleViews.get(i).setPadding(0, 0, 0, 0);
					// Padded text is 2*maxLength minus the title length, longer than maxLength
					// only when padding was added, so this restores the original title.
					if(mTitleViews.get(i).getText().length() > maxLength){
						mTitleViews.get(i).setText(mTitles.get(i));
					}
				}
				if(i == pos){
					mTitleViews.get(i).setPadding(10, 0, 10, 0);
					if(mTitleViews.get(i).getText().length() < maxLength){
						StringBuffer kongGes = new StringBuffer();
						for(int j = 0;j < maxLength - mTitleViews.get(i).getText().length() ; j ++){
							kongGes.append(" ");
						}
						mTitleViews.get(i).setText(kongGes.toString() + mTitleViews.get(i).getText() + kongGes.toString());
					}
				}
			}
			
			// The previous tab is reset before the new one is styled, so reselecting the same page
			// still ends white.
			mTitleViews.get(prev).setTextColor(Color.BLACK);
			mTitleViews.get(prev).setBackgroundColor(Color.TRANSPARENT);
			String prev1 = mTitleViews.get(prev).getText().toString().trim();
			
		
			// Slides from the old tab to the new one, e.g. 0 to 2 with a 240 px step moves 0 to
			// 480 px; prev updates only after the start point is taken, and fillAfter keeps the
			// indicator at its end.
			Animation animation = new TranslateAnimation(prev*tab, pos*tab, 0, 0);
			prev = pos;
			animation.setFillAfter(true);
			animation.setDuration(50);
			animation.setInterpolator(new LinearInterpolator());
			ivIndicator.startAnimation(animation);
			mTitleViews.get(pos).setTextColor(Color.WHITE);
			mTitleViews.get(pos).setBackgroundResource(R.drawable.header_indicator);

		}
		
        

	}
	 /**
	  * Only first selections that happen after this is set are reported.
	  */
	 public void setClick(OnClick clickListener) {
		  this.clickListener = clickListener;
		 }
	 public interface OnClick {
	        void click(int position);
	    }  

}
