/*
 * Shows saved routes as list rows, each row a map with "Name", "ToAddressName" and "_ID" keys, and
 * works directly on the list the caller passed in. A row's delete button asks for confirmation,
 * then removes the route from the MyRoadDs database and from the list and refreshes. Its plan
 * button opens RealWayAddMyRoadActivity with that row's map for editing. setCurrentIndex picks one
 * row to highlight.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class MyRoadListAdapter extends BaseAdapter {
	private Context mContext;
	List<HashMap<String, String>> dataList;
	
	public MyRoadListAdapter(Context context, List<HashMap<String, String>> list) {
		mContext = context;
		dataList = list;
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

	/**
	 * Highlighted row; -1 matches no position, so no row is highlighted at first. setCurrentIndex
	 * does not redraw, so a change shows at the next rebind.
	 */
	int currentIndex = -1;
	
	public void setCurrentIndex(int index) {
		currentIndex = index;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are recycled: the holder is made once per inflated view and kept as its tag,
		// and every field and listener below is set again so a reused view keeps nothing from its
		// previous row.
		AddrWrapper wrapper = null;
		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.realway_myroad_item1, parent, false);
			wrapper = new AddrWrapper();
			wrapper.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			wrapper.layout1 = (LinearLayout) convertView
					.findViewById(R.id.layout1);
			wrapper.imgRemove = (ImageView) convertView
					.findViewById(R.id.img_remove);
			wrapper.imgPlan = (ImageView) convertView
					.findViewById(R.id.img_plan);
			wrapper.name = (TextView) convertView
					.findViewById(R.id.text_name);
			wrapper.addr = (TextView) convertView
					.findViewById(R.id.text_addr);
			convertView.setTag(wrapper);
		} else {
			wrapper = (AddrWrapper) convertView.getTag();
		}
		
		if(dataList.size()>0){
			
			if(currentIndex==position){
				wrapper.layout1.setBackgroundColor(Color.rgb(239,211,92));
			}else{
				wrapper.layout1.setBackgroundResource(R.drawable.btn_nil);
			}
			
			wrapper.name.setText(dataList.get(position).get("Name"));
			wrapper.addr.setText(dataList.get(position).get("ToAddressName"));
			// The background depends on the row's place: a single row gets the full shape,
			// otherwise the first row gets the top, the last the bottom and the rest the centre.
			// With 3 rows, positions 0, 1 and 2 get top, center and bottom.
			if (dataList.size() == 1) {
				wrapper.layout
						.setBackgroundResource(R.drawable.air_bg);
			} else if (position == 0) {
				wrapper.layout
						.setBackgroundResource(R.drawable.air_bg_top);
			} else if (position == dataList.size() - 1) {
				wrapper.layout
						.setBackgroundResource(R.drawable.air_bg_bottom);
			} else {
				wrapper.layout
						.setBackgroundResource(R.drawable.air_bg_center);
			}
			
			
			// Every row needs an "_ID" value; the row with _ID "1" has its delete button hidden.
			if (dataList.get(position).get("_ID").equals("1")) {
				wrapper.imgRemove.setVisibility(View.GONE);
			}else{
				wrapper.imgRemove.setVisibility(View.VISIBLE);
			}
			wrapper.imgRemove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.showBuilder(
									mContext,
									"删除此地址标签?",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											 MyRoadDs db = new MyRoadDs(
											 mContext);
											 // The database row goes first, then the list entry at
											 // the position captured when this row was bound.
											 // notifyDataSetChanged then rebinds the rows so each
											 // listener holds current positions.
											 db.deleteMyRoad(dataList.get(position).get("_ID"));
											 db.close();
											 dataList.remove(position);
											 notifyDataSetChanged();
											AirUtils.alertDialog.dismiss();
										}
									}, "确定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											AirUtils.alertDialog.dismiss();
										}
									}, "点错了");

						}
					});
			
			wrapper.imgPlan.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The whole row map is passed as "dataMap", which
								// RealWayAddMyRoadActivity reads to fill its fields for editing.
								bundle.putSerializable("dataMap", dataList.get(position));
								Utils.startActivity(mContext, bundle, RealWayAddMyRoadActivity.class);
							}
						});
			
		}
		
		return convertView;
	}

	private class AddrWrapper {
		LinearLayout layout;
		LinearLayout layout1;
		ImageView imgRemove;
		ImageView imgPlan;
		TextView name;
		TextView addr;
	}

}
