/*
 * Inflates a top bar layout with a title and a back icon, and routes back clicks either to a
 * caller-supplied listener or to finishing the hosting Activity. The attribute constructor reads
 * an unnamespaced title attribute and resolves @string/ references before showing it. setTitle can
 * replace the text at any later time.
 */
package com.zenrivia.zhuhaihaoxing.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;

/**
 * 顶部标题栏 自定义控件
 */
public class CommonTopBarView extends RelativeLayout {
	private TextView tvTitle;
	/**
	 * Null until setOnBackClickListener is called; while it is null, a back click finishes the
	 * Activity instead.
	 */
	private View.OnClickListener onBackClickListener;

	public CommonTopBarView(Context context) {
		super(context);
		init();
	}

	public CommonTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation and binding come first because setText writes to tvTitle.
		init();
		// 加载自定义属性
		if (attrs != null) {
			{
				String value = attrs.getAttributeValue(null, "title");
				setText(value);
			}
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
	}

	public void onBackClick(View v) {
		if (onBackClickListener != null) {
			onBackClickListener.onClick(v);
		} else {
			// Only a Context that is an Activity can be finished; with any other context the click
			// does nothing.
			if (getContext() != null && getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		}
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.zhuhaihaoxing_common_topbar_view, this);
		bindViews();
	}

	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.common_topbar_tv_title);
		// The anonymous listener forwards to onBackClick, so the listener field is read at click
		// time and can be replaced after inflation.
		findViewById(R.id.common_topbar_iv_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackClick(arg0);
					}
				});
	}

	private void setText(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (value.startsWith("@string/")) {
				int resId = getResources().getIdentifier(
						value.substring("@string/".length()), "string",
						getContext().getPackageName());
				if (resId != 0) {
					value = getResources().getString(resId);
				}
			}
			if (!TextUtils.isEmpty(value)) {
				tvTitle.setText(value);
			}
		}
	}
}
