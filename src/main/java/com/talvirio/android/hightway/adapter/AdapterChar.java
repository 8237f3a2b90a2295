/*
 * Turns ModelChar objects into letters in a list or grid, one centered TextView per letter. A
 * selected letter is red and the rest are dark gray. Selection is stored in the models, so a
 * caller flips it with setSelected, and getView reads it again each time it draws a row.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.model.ModelChar;

import java.util.List;

/** The letter index: one TextView per letter, the selected one highlighted. */
public class AdapterChar extends BaseAdapter {
	private final Context context;
	private final List<ModelChar> chars;

	public AdapterChar(Context context, List<ModelChar> chars) {
		this.context = context;
		this.chars = chars;
	}

	@Override
	public int getCount() {
		return chars.size();
	}

	@Override
	public Object getItem(int position) {
		return chars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as a TextView, so gravity, text and color are all set again
		// here for every position.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setGravity(Gravity.CENTER);
		tv.setText(chars.get(position).getName());
		tv.setTextColor(chars.get(position).isSelected() ? Color.RED : Color.DKGRAY);
		return tv;
	}
}
