/*
 * Hosts the "my offers" screen: a pager with an ongoing-offers tab and a history tab, and a header
 * whose back button closes the activity. Opening the screen logs an event through the device
 * helper and registers the activity with MyActivityManager. Pressing the back key resets the stack
 * and opens the offers list activity.
 */
package com.talvirio.android.yuexingzhe2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.util.MyActivityManager;
import com.talvirio.android.yuexingzhe2.widget.ViewHaveFavourable;
import com.talvirio.android.yuexingzhe2.widget.ViewHistoryFavourable;
import com.talvirio.android.hightway.widget.ViewPagerWithIndicatorTrafficInfor;

/**
 * 我的优惠主页面
 * */
public class ActivityMyPreferentail extends Activity {

	private ViewPagerWithIndicatorTrafficInfor mViewPager;
	private Context mContext;
	private ImageView back_to_main;
	private ImageView btnBack;
	/** 页面头标签 */
	private TextView tvTitle;
	private FunctionDeviceForWebService device;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyouhui);
		device=new FunctionDeviceForWebService(ActivityMyPreferentail.this);
		device.getinfo("我的优惠", "87010106");
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		mViewPager = (ViewPagerWithIndicatorTrafficInfor) findViewById(R.id.vpGaoSuLuKuang);
		// Both pages are added with their tab titles before initAdapter is called.
		mViewPager.setViews("正在进行的优惠", new ViewHaveFavourable(mContext));
		mViewPager.setViews("历史优惠", new ViewHistoryFavourable(mContext));
		mViewPager.initAdapter();
		tvTitle = (TextView) findViewById(R.id.tv_header);
		tvTitle.setText("我的优惠");
		back_to_main = (ImageView) findViewById(R.id.back_to_main);
		back_to_main.setVisibility(View.INVISIBLE);
		btnBack = (ImageView) findViewById(R.id.tvHeaderBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityMyPreferentail.this.finish();
					}
				});
		back_to_main = (ImageView) findViewById(R.id.back_to_main);
		// Returns to the main screen through MyActivityManager, then closes this activity.
		back_to_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyActivityManager.getInstance().backToMain();
				ActivityMyPreferentail.this.finish();
			}
		});
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the back key goes down, the stack is reset and the offers list activity is started;
		// the event is still passed to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MyActivityManager.getInstance().backToMain();
			Intent intent  =new Intent(mContext, ActivityYouHuiZhiXun.class);
			startActivity(intent);
		}
		
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to MobileAgent so each visible period is paired.
		MobileAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}
}
