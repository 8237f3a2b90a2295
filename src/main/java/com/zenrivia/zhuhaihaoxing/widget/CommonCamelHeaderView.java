/*
 * Inflates a header layout into this RelativeLayout and exposes its one text view for a title and
 * an optional left icon. The attribute constructor reads the unnamespaced drawableLeft and text
 * attributes from XML. It applies them through private resolvers that turn @drawable/ and @string/
 * references into resources.
 */
package com.zenrivia.zhuhaihaoxing.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;

/**
 * 顶部标题栏 自定义控件
 */
public class CommonCamelHeaderView extends RelativeLayout {
	private TextView tvText1;

	public CommonCamelHeaderView(Context context) {
		super(context);
		init();
	}

	public CommonCamelHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run before the attributes are read, since tvText1 is only assigned in
		// bindViews and would still be null otherwise.
		init();
		// 加载自定义属性
		if (attrs != null) {
			{
				String drawableLeft = attrs.getAttributeValue(null,
						"drawableLeft");
				setDrawableLeft(drawableLeft);
			}
			{
				String text = attrs.getAttributeValue(null,
						"text");
				// The String argument binds to the private setText(String) overload rather than
				// setText(CharSequence), so @string/ references are resolved here.
				setText(text);
			}
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setText(CharSequence title) {
		tvText1.setText(title);
	}

	public void setText(int resId) {
		tvText1.setText(resId);
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.zhuhaihaoxing_common_camel_header_view, this);
		bindViews();
	}

	private void bindViews() {
		tvText1 = (TextView) findViewById(R.id.common_camel_header_tv_text1);
	}

	private void setDrawableLeft(String res) {
		if (!TextUtils.isEmpty(res) && res.startsWith("@drawable/")) {
			// The whole attribute value is passed to getIdentifier as given; a result of 0 leaves
			// the text view's drawables unchanged.
			int resId = getResources().getIdentifier(res, "drawable",
					getContext().getPackageName());
			if (resId != 0) {
				{
					Drawable drawableLeft = getResources().getDrawable(resId);
					if (drawableLeft != null) {
						// getCompoundDrawables returns left, top, right, bottom, so index 2 keeps
						// the existing right drawable while top and bottom are cleared.
						tvText1.setCompoundDrawablesWithIntrinsicBounds(
								drawableLeft,
								null,
								tvText1.getCompoundDrawables()[2], null);
					}
				}
			}
		}
	}

	private void setText(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (value.startsWith("@string/")) {
				// Strips the prefix before lookup, e.g. "@string/app_title" searches for
				// "app_title"; if no resource matches, the raw value is shown as typed.
				int resId = getResources().getIdentifier(
						value.substring("@string/".length()), "string",
						getContext().getPackageName());
				if (resId != 0) {
					value = getResources().getString(resId);
				}
			}
			if (!TextUtils.isEmpty(value)) {
				tvText1.setText(value);
			}
		}
	}
}
