/*
 * Supplies one list row per ActivityInfo, reading the list given to the constructor on every call
 * rather than a copy of it. getView inflates a row once and keeps its child views in a ViewHolder
 * stored as the view's tag. On every call, including for recycled rows, it rebinds the name, the
 * description and the start–end time text. Tapping a row opens ActivityFavourableDetailInfo with
 * that row's object under KEY, then reports the tap through FunctionDeviceForWebService.
 */
package com.talvirio.android.yuexingzhe2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.activity.ActivityFavourableDetailInfo;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityInfo;
import com.talvirio.android.yuexingzhe2.util.Util;

import java.io.Serializable;
import java.util.List;

public class AdapterActivity extends BaseAdapter {
	private Context mContext;
	private List<ActivityInfo> data;
	private LayoutInflater inflater;
	private FunctionDeviceForWebService device;
	/**
	 * Extra name under which the tapped ActivityInfo is put into the Intent for the detail screen.
	 */
	public static final String KEY="ActivityInfo";
	public AdapterActivity(Context context, List<ActivityInfo> data) {
		this.mContext = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		device=new FunctionDeviceForWebService(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes if items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its lookups are cached. Otherwise the holder saved in the tag is reused, which
		// avoids calling findViewById on every scroll.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_activity_yue_lib, parent, false);

			holder.tvName = (TextView) convertView
					.findViewById((R.id.tvRoadName));
			holder.ivType = (ImageView) convertView
					.findViewById((R.id.ivRoadType));
			holder.tujian = (ImageView) convertView
					.findViewById((R.id.tuijian));
			holder.tvDesc = (TextView) convertView
					.findViewById((R.id.tvRoadDest));
			holder.activitytime = (TextView) convertView
					.findViewById(R.id.activitytime);
			holder.over = (TextView) convertView.findViewById(R.id.over);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The layout's status label is hidden on every bind, since this adapter never shows it.
		holder.tv_info.setVisibility(View.GONE);
		holder.tvName.setText(data.get(position).getHdmc());
		holder.tvDesc.setText(data.get(position).getHdrn());
		// Util.getTimeLine receives the start time, the end time and the character "至".
		String timeLine = Util.getTimeLine(
				data.get(position).getHdkssj(),
			data.get(position).getHdjssj(), "至");
		holder.activitytime.setText(timeLine);
		
		// A new listener is set on each bind so that the captured position matches the row's
		// current item, not the item a recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActivityFavourableDetailInfo.class);
				// The cast selects the Serializable overload of putExtra.
				intent.putExtra(KEY, (Serializable)data.get(position));
				mContext.startActivity(intent);
				// 统计查看优惠活动详情
				device.getinfo("查看优惠活动详情", "87010105");
			}
		});
		return convertView;

	}

	private class ViewHolder {
		TextView tvName;
		ImageView ivType;
		ImageView tujian;
		TextView tvDesc;
		TextView ivText1;
		TextView ivText2;
		TextView ivText3;
		TextView ivText4;
		TextView activitytime;
		TextView over;
		TextView tv_info;
		
	}

}
