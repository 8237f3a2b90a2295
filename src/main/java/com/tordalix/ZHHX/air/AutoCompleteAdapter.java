/*
 * An adapter over a list of string maps that shows each map's name entry. The list is held by
 * reference, so changes to it show after notifyDataSetChanged. getItem returns the whole map, so
 * callers can read its other keys.
 */
package com.tordalix.ZHHX.air;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of a popup choice list: each map's "name" in the text_name of simple_dropdown_item_line. */
public class AutoCompleteAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, String>> list;

	public AutoCompleteAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no view is recycled; a recycled row just gets its text
			// overwritten.
			convertView = View.inflate(context, R.layout.simple_dropdown_item_line, null);
		}
		((TextView) convertView.findViewById(R.id.text_name)).setText(list.get(position).get("name"));
		return convertView;
	}
}
