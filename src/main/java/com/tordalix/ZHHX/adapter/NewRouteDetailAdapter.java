/*
 * Lists a driving route as rows: a start marker, then each DriveStep's instruction with its action
 * icon, then an arrival marker, followed by suggested nearby parking places. The constructor
 * copies the steps between two empty DriveStep placeholders. getCount, getItem and getView index
 * into that padded list first and into the parking list after it. A click on a parking row after
 * the first is reported through the OnClickListening set with setOnAdapterListening.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.model.SuggestNearParkingMDL;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class NewRouteDetailAdapter extends BaseAdapter {

	Context context;
	List<DriveStep> list;
	List<SuggestNearParkingMDL> suggestNearParkingMDLs;
	OnClickListening onClickListening=null;
	public interface OnClickListening{
		void clickListening(int position);
	}
	public NewRouteDetailAdapter(Context context, List<DriveStep> mDriveStep ,List<SuggestNearParkingMDL> suggestNearParkingMDLs) {
		
		this.context = context;
		// Empty placeholders at index 0 and at the end put the start and arrival rows in the same
		// index space as the steps, so 3 steps give a padded list of 5; neither argument list may
		// be null.
		list = new ArrayList<DriveStep>();
		list.add(new DriveStep());
		this.suggestNearParkingMDLs = suggestNearParkingMDLs;
		for(DriveStep s:mDriveStep){
			list.add(s);
		}
		list.add(new DriveStep());
	}

	@Override
	public int getCount() {
		return list.size()+suggestNearParkingMDLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the padded list map onto parking entries: with a padded size of 5,
		// positions 5 and 6 return parking places 0 and 1.
		if(position<list.size()){
			return list.get(position);
		}else{
			return suggestNearParkingMDLs.get(position-list.size());
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_detail_route, null);
			viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.iv_sign = (ImageView)convertView.findViewById(R.id.iv_sign);
			viewHolder.bus_dir_icon_down = (ImageView)convertView.findViewById(R.id.bus_dir_icon_down);
			viewHolder.bus_dir_icon_up = (ImageView)convertView.findViewById(R.id.bus_dir_icon_up);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind because the row may be recycled for another
		// position. It reports only when there are at least two parking places and the row is a
		// parking entry after the first, and it needs a listener set through
		// setOnAdapterListening.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(suggestNearParkingMDLs.size()>1&&position>list.size()){
					onClickListening.clickListening(position-list.size());
				}
			}
		});
		
		DriveStep item = null;
		if(position<list.size())item=list.get(position);
		if(position==0){
			viewHolder.iv_sign.setImageResource(R.mipmap.dir_start);
			viewHolder.bus_dir_icon_up.setVisibility(View.GONE);
			viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
			viewHolder.tv_detail.setText("出发");
			viewHolder.tv_detail.setTextColor(context.getResources().getColor(R.color.text_item_default));
			return convertView;
		}
		// Start and arrival are checked before parking, and positions that match none of the
		// checks are driving steps, the only rows that read item.
		if(position==list.size()-1){
			viewHolder.iv_sign.setImageResource(R.mipmap.dir_end);
			viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
			viewHolder.bus_dir_icon_down.setVisibility(View.GONE);
			viewHolder.tv_detail.setText("到达");
			viewHolder.tv_detail.setTextColor(context.getResources().getColor(R.color.text_item_default));
			return convertView;
		}
		// Parking rows after the first show the nearby-parking icon with no connectors; with a
		// padded size of 5 and three places, this covers positions 6 and 7.
		if(position>list.size()&&position<list.size()+suggestNearParkingMDLs.size()){
			viewHolder.iv_sign.setImageResource(R.mipmap.ic_park_nearby);
			viewHolder.bus_dir_icon_down.setVisibility(View.GONE);
			viewHolder.bus_dir_icon_up.setVisibility(View.GONE);
			viewHolder.tv_detail.setText(suggestNearParkingMDLs.get(position-list.size()).getName());
			viewHolder.tv_detail.setTextColor(context.getResources().getColor(R.color.text_item_default));
			return convertView;
		}
		// The position equal to the padded size is the first parking place, drawn with a shape
		// instead of the parking icon and in the blue text colour.
		if(position==list.size()){
			viewHolder.iv_sign.setImageResource(R.drawable.write_content_shape);
			viewHolder.bus_dir_icon_down.setVisibility(View.GONE);
			viewHolder.bus_dir_icon_up.setVisibility(View.GONE);
			viewHolder.tv_detail.setText(suggestNearParkingMDLs.get(position-list.size()).getName());
			viewHolder.tv_detail.setTextColor(context.getResources().getColor(R.color.text_choice_blue));
			return convertView;
		}
		// Both connectors are shown because a driving step sits in the middle of the route;
		// AMapUtil maps the step's action to its icon resource.
		int mBusActionID = AMapUtil.getDriveActionID(item.getAction());
		viewHolder.iv_sign.setImageResource(mBusActionID);
		viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
		viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
		viewHolder.tv_detail.setText(item.getInstruction());
		viewHolder.tv_detail.setTextColor(context.getResources().getColor(R.color.text_item_default));
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_sign,bus_dir_icon_down,bus_dir_icon_up;
		TextView tv_detail ;
	}
	
	public void setOnAdapterListening(OnClickListening listening){
		this.onClickListening=listening;
	}
}
