/*
 * Supplies IllegalInfo records to a list, one IllegalInfoListItemView row per item, and reuses any
 * row the list hands back instead of building a new one.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrivia.zhuhaihaoxing.xxcx.model.IllegalInfo;
import com.zenrivia.zhuhaihaoxing.xxcx.widget.IllegalInfoListItemView;

import java.util.List;

public class JtwfResultListAdapter extends ArrayAdapter<IllegalInfo> {

	public JtwfResultListAdapter(Context context, List<IllegalInfo> objects) {
		// The layout resource is 0 because getView builds its rows itself and never inflates one.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IllegalInfo item = getItem(position);
		IllegalInfoListItemView view = (IllegalInfoListItemView) convertView;
		if (view == null) {
			view = new IllegalInfoListItemView(getContext());
		}
		view.setValue(item);
		return view;
	}
}
