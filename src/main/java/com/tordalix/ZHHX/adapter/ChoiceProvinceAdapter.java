/*
 * A single-choice list of names. setData swaps in the array and the selected name and redraws;
 * getView creates a plain centred TextView only when none is recycled, and sets its text,
 * selection and colour on every bind.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

/**
 * 选择列表 (包车大厅的省份): one text row per name; the chosen name is shown selected.
 */
public class ChoiceProvinceAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty and is never null, because setData turns a null array into an empty one, so
	 * getCount is 0 until data arrives.
	 */
	String[] names = new String[0];
	String selected;

	public ChoiceProvinceAdapter(Context context) {
		this.context = context;
	}

	public void setData(String[] names, String selected) {
		this.names = names == null ? new String[0] : names;
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come from this adapter's own rows, so each one is a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 24, 0, 24);
		}
		// A null selected makes equals false, so no row is chosen.
		boolean chosen = names[position].equals(selected);
		tv.setText(names[position]);
		tv.setSelected(chosen);
		// Colour and selection are set on every bind because a recycled view keeps whatever it
		// showed last.
		tv.setTextColor(chosen ? context.getResources().getColor(R.color.text_light_blue) : Color.DKGRAY);
		return tv;
	}
}
