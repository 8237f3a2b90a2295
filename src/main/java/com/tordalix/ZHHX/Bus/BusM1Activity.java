/*
 * Base for bus screens: caches the activity as context and the cast application object for
 * subclasses, and opens the favorites screen with a title in a bundle.
 */
package com.tordalix.ZHHX.Bus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tordalix.ZHHX.Bus.favorite.BusFavoriteMain;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.SysApplication;

/**
 * 公交第一级页面
 *
 *
 */
public class BusM1Activity extends M1Activity {
	protected Context context;
	protected SysApplication sysApplication;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here, so subclasses can use both only after calling super.onCreate.
		context=this;
		sysApplication=(SysApplication) getApplication();
	}
	/**
	 * 跳转到收藏主页面
	 * @param view
	 */
	public void toFavorite(View view){
		Bundle bundle=new Bundle();
		bundle.putString("title", "我的收藏");
		Utils.startActivity(context, bundle, BusFavoriteMain.class);
	}

}
