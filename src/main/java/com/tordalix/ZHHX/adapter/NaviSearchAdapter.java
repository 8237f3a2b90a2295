/*
 * Binds point-of-interest search results to rows that show the name, the address with its city,
 * and the distance, and tints the part of the name that matches the search keyword blue.
 * setKeyWord only stores the keyword, and getView reads it on every bind, so rows already drawn
 * keep their old highlight until they are bound again.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.model.PoiInfoMDL;

import java.util.List;

public class NaviSearchAdapter extends BaseAdapter {

	List<PoiInfoMDL> list;
	Context context;
	String keyword;

	public NaviSearchAdapter(Context context, List<PoiInfoMDL> arraySearchList) {
		list = arraySearchList;
		this.context = context;
	}

	public void setKeyWord(String keyWord) {
		this.keyword = keyWord;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows; getItem and getView still assume a non-null list.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered, and its views are cached in
			// a ViewHolder tag so later binds skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_navi_search, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfoMDL item = list.get(position);
		SpannableStringBuilder builder = new SpannableStringBuilder(item.getName());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
		// Highlight the first case-insensitive occurrence of the keyword in the name
		if(!TextUtils.isEmpty(keyword) && item.getName().toUpperCase().indexOf(keyword.toUpperCase())>=0){
			// The span starts at the index found in the upper-cased name and runs keyword.length()
			// characters, so only the first match is tinted; e.g. name "Central Park" with keyword
			// "park" gives index 8 and tints characters 8 to 12.
			builder.setSpan(colorSpan, item.getName().toUpperCase().indexOf(keyword==null?"":keyword.toUpperCase()), item.getName().toUpperCase().indexOf(keyword==null?"":keyword.toUpperCase())+keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_name.setText(builder);
		}else{
			holder.tv_name.setText(item.getName());
		}
		holder.tv_address.setText(item.getAddress() + "·(" + item.getCity() + ")");
		// A null or empty distance clears the field so a recycled row does not keep an earlier
		// item's value; otherwise "km" is appended, e.g. "3.2" shows as "3.2km".
		if (!TextUtils.isEmpty(item.getDistance())) {
			holder.tv_distance.setText(item.getDistance() + "km");
		} else {
			holder.tv_distance.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name, tv_address, tv_distance;
	}
}
