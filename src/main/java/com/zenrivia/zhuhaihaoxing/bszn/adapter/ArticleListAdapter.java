/*
 * Lists articles, one ArticleListItemView per entry, filling each row through setValue. Rows are
 * reused whenever the recycled view has that type.
 */
package com.zenrivia.zhuhaihaoxing.bszn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrivia.zhuhaihaoxing.bszn.model.Article;
import com.zenrivia.zhuhaihaoxing.bszn.widget.ArticleListItemView;

import java.util.List;

/**
 * 文章列表: one ArticleListItemView per article of the given list.
 */
public class ArticleListAdapter extends BaseAdapter {
	private Context context;
	private List<Article> list;

	public ArticleListAdapter(Context context, List<Article> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of any other type is discarded and a fresh row is built.
		ArticleListItemView view = convertView instanceof ArticleListItemView
				? (ArticleListItemView) convertView : new ArticleListItemView(context);
		view.setValue(list.get(position));
		return view;
	}
}
