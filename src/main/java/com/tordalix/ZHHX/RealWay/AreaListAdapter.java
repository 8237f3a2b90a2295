/*
 * Supplies list rows that each show the shared prefix name followed by one string from dataList. A
 * row layout is inflated only when no recycled view is passed in, and its TextView is cached in a
 * MyWrapper set as the view's tag. currentIndex is only stored and returned here; nothing in
 * getView reads it.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {
	private Context mContext;
	List<String> dataList;

	/**
	 * name is put in front of every row's text; for example name "A" with item "12" shows "A12".
	 */
	public AreaListAdapter(Context mContext, List<String> dataList,String name) {
		super();
		this.mContext = mContext;
		this.dataList = dataList;
		this.name = name;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int currentIndex = -1;
	String name = "";
	public void setCurrentIndex(int pos){
		currentIndex = pos;
	}
	public int getCurrentIndex(){
		return currentIndex;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyWrapper wrapper = null;
		if (convertView == null) {
			// The cast means the adapter must be built with an Activity context, or the first
			// inflate throws.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(R.layout.realway_myroad_item2,
					parent, false);
			wrapper = new MyWrapper();
			// 线路名
			wrapper.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			convertView.setTag(wrapper);
		} else {
			// A recycled view already carries its MyWrapper tag, so findViewById is not repeated.
			wrapper = (MyWrapper) convertView.getTag();
		}

		// With an empty dataList the view comes back without text or background set.
		if (dataList.size() > 0) {
			String roadNanme = this.name+dataList.get(position);
			setViewByWrapper(roadNanme,wrapper);
			convertView.setBackgroundResource(R.drawable.realway_list_item1);
		}
		return convertView;
	}

	class MyWrapper {
		LinearLayout linearTop;
		TextView txt1;
		// 显示线路名称
		TextView txt3;
		View row = null;
	}

	private void setViewByWrapper(String roadName,MyWrapper wrapper){
		
		wrapper.txt3.setText(roadName);
	}
}
