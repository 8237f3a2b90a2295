/*
 * List row that inflates its layout into itself when constructed and shows an article's title in
 * one text view. setValue ignores null and leaves the previous text in place.
 */
package com.zenrivia.zhuhaihaoxing.bszn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.bszn.model.Article;

public class ArticleListItemView extends RelativeLayout {

	private TextView tvText1;

	public ArticleListItemView(Context context) {
		super(context);
		init();
	}

	public ArticleListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setValue(Article value) {
		if (value != null) {
			tvText1.setText(value.getContentTitle());
		}
	}

	/**
	 * Both constructors run this, so tvText1 is bound before setValue can be called. Inflating
	 * with this as the root attaches the layout's views directly to the row.
	 */
	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.zhuhaihaoxing_bszn_articlelist_listitem_view, this);
		bindViews();
	}

	private void bindViews() {
		this.tvText1 = (TextView) findViewById(R.id.zhuhaihaoxing_bszn_articlelist_listitem_tv_text1);
	}

}
