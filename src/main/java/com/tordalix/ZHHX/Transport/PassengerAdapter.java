/*
 * Feeds a list of string maps into a list widget, one row per map, showing each map's "date" and
 * "week" values. Rows are recycled: the first getView call for a row view inflates the layout and
 * caches its two TextViews in a Wrapper tag, and later calls read that tag back.
 */
package com.tordalix.ZHHX.Transport;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.HashMap;
import java.util.List;

public class PassengerAdapter extends BaseAdapter{
	private Context context;
	private List<HashMap<String, String>> mList; 
	public PassengerAdapter(Context c, List<HashMap<String, String>> list) {
		this.context = c;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Wrapper w = null;
		if(view==null){
			// The context is cast to Activity to reach its inflater, so this adapter must be built
			// with an Activity and not another kind of Context.
			view = ((Activity) context).getLayoutInflater().
					inflate(R.layout.passenger_adapter_item, parent, false);
			w = new Wrapper();
			w.textDate = (TextView) view.findViewById(R.id.text_date);
			w.textWeek = (TextView) view.findViewById(R.id.text_week);
			view.setTag(w);
		}
		else{
			w = (Wrapper)view.getTag();
		}
		if(mList.size()>0){
			HashMap<String, String> map = mList.get(position);
			w.textDate.setText(map.get("date"));
			w.textWeek.setText(map.get("week"));
		}
		return view;
	}

	private class Wrapper{
		TextView textDate,textWeek;
	}
}
