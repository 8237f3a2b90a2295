/*
 * Lists ActivityShip entries, one row per item of the list passed at construction, which is read
 * live on every call. getView inflates the row layout only when no recycled view exists and keeps
 * its child views in a ViewHolder tag. On each bind it sets a fixed icon and the item's getShmc
 * and getShjj text. A tap starts ActivityShipDetailInfo with the item under KEY, then reports the
 * tap through FunctionDeviceForWebService.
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
import com.talvirio.android.yuexingzhe2.activity.ActivityShipDetailInfo;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityShip;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠活动资讯适配器
 */
public class AdapterYouHuiZhiXun extends BaseAdapter {
	private Context mContext;
	private List<ActivityShip> data;
	private LayoutInflater inflater;
	private FunctionDeviceForWebService device;
	/**
	 * Extra name for the ActivityShip handed to ActivityShipDetailInfo; it differs from the
	 * "ActivityInfo" key used by the other adapters.
	 */
	public static final String KEY = "ActivityShipInfo";

	public AdapterYouHuiZhiXun(Context context, List<ActivityShip> data) {
		this.mContext = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		device = new FunctionDeviceForWebService(mContext);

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
		// Ids are plain positions and are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// This layout uses the ids tvRoadDests and activitytimes. The time view looked up here is
		// never given text.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_youhiuzhixun_yue_lib, parent, false);

			holder.tvName = (TextView) convertView
					.findViewById((R.id.tvRoadName));
			holder.ivType = (ImageView) convertView
					.findViewById((R.id.ivRoadType));
			holder.tujian = (ImageView) convertView
					.findViewById((R.id.tuijian));
			holder.tvDesc = (TextView) convertView
					.findViewById((R.id.tvRoadDests));
			holder.activitytime = (TextView) convertView
					.findViewById(R.id.activitytimes);
			holder.over = (TextView) convertView.findViewById(R.id.over);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Every row gets the same icon, and it is set on each bind together with both texts.
		holder.ivType.setBackgroundResource(R.drawable.icon_ambitus_4s_shop);
		holder.tvName.setText(data.get(position).getShmc());
		holder.tvDesc.setText(data.get(position).getShjj());

		// The listener is replaced per bind so the captured position follows the recycled view's
		// current item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActivityShipDetailInfo.class);
				// The cast selects the Serializable overload of putExtra.
				intent.putExtra(KEY, (Serializable) data.get(position));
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

	}

}
