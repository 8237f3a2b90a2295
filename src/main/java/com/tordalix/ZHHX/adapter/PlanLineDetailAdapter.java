/*
 * Shows the legs of a trip plan (start and end stations, walking, bus, train and coach) as rows
 * whose layout depends on the leg's method name. getView picks a type from that name, setShowView
 * chooses which detail panel is visible, and setShowDate fills it. Bus and train rows can expand
 * to list their stations, which getDate parses from '#'-terminated text and ArrowClick adds as
 * rows. Train and coach rows offer a ticket button that opens AccountsDetailActivity with the
 * leg's price, its step ID, the plan ID and the summed price of all bus legs from getTotelPrice.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.AccountsDetailActivity;
import com.tordalix.ZHHX.model.TripLinePlanDetailMDL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlanLineDetailAdapter extends BaseAdapter {
	Context context;
	/**
	 * Plan identifier passed unchanged to the ticket screen.
	 */
	String planID;
	List<TripLinePlanDetailMDL> tripLinePlanDetailMDLs;
	/**
	 * Holds the bus total from the last ticket click; each click recomputes it before sending it.
	 */
	float busPrice;
	public PlanLineDetailAdapter(Context context, List<TripLinePlanDetailMDL> tripLinePlanDetailMDLs, String planID) {
		this.context = context;
		this.tripLinePlanDetailMDLs = tripLinePlanDetailMDLs;
		this.planID = planID;
	}
	
	/**
	 * description：判断公交的金额
	 */
	private float getTotelPrice(List<TripLinePlanDetailMDL> tripLinePlanDetailMDLs) {
		// Adds the parsed price of each leg whose method name is "公交" (bus), so bus legs priced
		// "2" and "3.5" give 5.5 and other legs add nothing. Float.parseFloat throws on a price
		// that is not a number. The loop bound comes from the field list, and both callers pass
		// that same list.
		float price = 0;
		for (int i = 0; i < this.tripLinePlanDetailMDLs.size(); i++) {
			if (tripLinePlanDetailMDLs.get(i).getTripmethodname().equals("公交")) {
				price += Float.parseFloat(tripLinePlanDetailMDLs.get(i).getPrice());
			}
		}
		return price;
	}
	
	@Override
	public int getCount() {
		return tripLinePlanDetailMDLs.size();
	}

	@Override
	public Object getItem(int position) {
		return tripLinePlanDetailMDLs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		TripLinePlanDetailMDL item = tripLinePlanDetailMDLs.get(position);
		// Every view the bind steps touch is looked up once here and cached in the holder tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_line_detail, null);
			viewHolder.v_top_1 = convertView.findViewById(R.id.v_top_1);
			viewHolder.v_top_2 = convertView.findViewById(R.id.v_top_2);
			viewHolder.v_bottom_1 = convertView.findViewById(R.id.v_bottom_1);
			
			viewHolder.ll_detail_1 = (LinearLayout) convertView.findViewById(R.id.ll_detail_1);
			viewHolder.ll_detail_bus = (LinearLayout) convertView.findViewById(R.id.ll_detail_bus);
			viewHolder.ll_detail_walk = (LinearLayout) convertView.findViewById(R.id.ll_detail_walk);
			viewHolder.ll_detail_state = (LinearLayout) convertView.findViewById(R.id.ll_detail_state);
			
			viewHolder.ll_trip_type = (RelativeLayout) convertView.findViewById(R.id.ll_trip_type);
			viewHolder.ll_time_1 = (LinearLayout) convertView.findViewById(R.id.ll_time_1);
			viewHolder.iv_car_icon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
			viewHolder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
	
			viewHolder.tv_start_end = (TextView) convertView.findViewById(R.id.tv_start_end);
			viewHolder.tv_travle = (TextView) convertView.findViewById(R.id.tv_travle);
			
			viewHolder.tv_type_way = (TextView) convertView.findViewById(R.id.tv_type_way);
			viewHolder.tv_start_point = (TextView) convertView.findViewById(R.id.tv_start_point);
			viewHolder.tv_detail_line = (TextView) convertView.findViewById(R.id.tv_detail_line);
			viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
			viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			viewHolder.tv_end_point = (TextView) convertView.findViewById(R.id.tv_end_point);
			viewHolder.tv_trip_type = (TextView) convertView.findViewById(R.id.tv_trip_type);
			viewHolder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
			viewHolder.rl_detail_station = (RelativeLayout) convertView.findViewById(R.id.rl_detail_station);
			viewHolder.rl_train_line = (RelativeLayout) convertView.findViewById(R.id.rl_train_line);
			viewHolder.rl_bus_line = (RelativeLayout) convertView.findViewById(R.id.rl_bus_line);
			viewHolder.tv_look_detail_line = (TextView) convertView.findViewById(R.id.tv_look_detail_line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The method name picks the row type: "起始站" or "终点站" (start or end) gives 1, "步行" (walk)
		// gives 2, "客车" (coach) gives 4, and anything else gives 3, which setShowDate fills only
		// for "火车" (train) and "公交" (bus). Coach rows hide the expand arrow and label.
		if (item.getTripmethodname().equals("起始站") || item.getTripmethodname().equals("终点站")) {//出发  or   终点站
			setShowView(1, item ,viewHolder);
		} else if (item.getTripmethodname().equals("步行")) {//步行
			setShowView(2, item, viewHolder);
		} else if (item.getTripmethodname().equals("客车")) {//客车
			setShowView(4, item, viewHolder);
			viewHolder.iv_right_arrow.setVisibility(View.GONE);
			viewHolder.tv_click.setVisibility(View.GONE);
		} else {//公交  or   火车
			setShowView(3, item, viewHolder);
			viewHolder.iv_right_arrow.setVisibility(View.VISIBLE);
			viewHolder.tv_click.setVisibility(View.VISIBLE);
			// A recycled view may still show another row's expanded stations, so each bind resets
			// to collapsed and clears the station list before attaching a new ArrowClick tied to
			// this holder and item.
			viewHolder.arrowExpend = false;
			viewHolder.iv_right_arrow.setImageResource(R.mipmap.ic_take_down);
			viewHolder.tv_click.setText("展开");
			viewHolder.ll_detail_state.removeAllViews();
			ArrowClick ac = new ArrowClick(viewHolder, item);
			viewHolder.tv_click.setOnClickListener(ac);
		}
		return convertView;
	}

	private void setShowView(int type, final TripLinePlanDetailMDL item, ViewHolder viewHolder) {
		// Types 3 and 4 show the same bus panel; only the content that setShowDate fills differs.
		switch (type) {
		case 1://出发  终点站
			viewHolder.ll_detail_1.setVisibility(View.VISIBLE);
			viewHolder.ll_detail_bus.setVisibility(View.GONE);
			viewHolder.ll_detail_walk.setVisibility(View.GONE);
			setShowDate(type, item, viewHolder);
			break;
		case 2://步行
			viewHolder.ll_detail_1.setVisibility(View.GONE);
			viewHolder.ll_detail_bus.setVisibility(View.GONE);
			viewHolder.ll_detail_walk.setVisibility(View.VISIBLE);
			setShowDate(type, item, viewHolder);
			break;
		case 3://公交  火车
			viewHolder.ll_detail_1.setVisibility(View.GONE);
			viewHolder.ll_detail_bus.setVisibility(View.VISIBLE);
			viewHolder.ll_detail_walk.setVisibility(View.GONE);
			setShowDate(type, item, viewHolder);
			break;
		case 4://客车
			viewHolder.ll_detail_1.setVisibility(View.GONE);
			viewHolder.ll_detail_bus.setVisibility(View.VISIBLE);
			viewHolder.ll_detail_walk.setVisibility(View.GONE);
			setShowDate(type, item, viewHolder);
			break;

		default:
			break;
		}
	}

	private void setShowDate(int type, final TripLinePlanDetailMDL item, ViewHolder viewHolder) {
		switch (type) {
		case 1:
			// The start row shows only the connector below its marker and the end row only the one
			// above, so the vertical line ends at both stations; the marker colour and the
			// character "始" or "终" tell the two apart.
			if (item.getTripmethodname().equals("起始站")) {//出发
				viewHolder.v_bottom_1.setVisibility(View.VISIBLE);
				viewHolder.v_top_1.setVisibility(View.GONE);
				viewHolder.ll_trip_type.setBackgroundResource(R.drawable.cricle_green_shape);
				viewHolder.tv_trip_type.setTextColor(context.getResources().getColor(R.color.deep_green));
				viewHolder.tv_trip_type.setText("始");
			} else {//终点站
				viewHolder.v_bottom_1.setVisibility(View.GONE);
				viewHolder.v_top_1.setVisibility(View.VISIBLE);
				viewHolder.ll_trip_type.setBackgroundResource(R.drawable.cricle_red_shape);
				viewHolder.tv_trip_type.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.tv_trip_type.setText("终");
			}
			viewHolder.tv_start_end.setText(item.getGetonstationname());
			break;
			
		case 2:
			viewHolder.tv_travle.setText(item.getStepdesc());
			break;

		case 3:
			// Train rows hide the time block with INVISIBLE, which keeps its space, and show the
			// station details and a ticket button. Bus rows show the times and the bus name,
			// falling back to "公交" when the name is empty.
			if (item.getTripmethodname().equals("火车")) {
				viewHolder.ll_time_1.setVisibility(View.INVISIBLE);
				viewHolder.iv_car_icon.setImageResource(R.mipmap.ic_train_detail);
				viewHolder.tv_type_way.setText("火车");
				viewHolder.tv_start_point.setText(item.getGetonstationname());
				viewHolder.tv_end_point.setText(item.getGetoffstationname());
				viewHolder.tv_detail_line.setText(item.getStepdesc());
				viewHolder.tv_start_time.setText(item.getBegintime());
				viewHolder.tv_end_time.setText(item.getEndtime());
				viewHolder.rl_bus_line.setVisibility(View.GONE);
				viewHolder.rl_train_line.setVisibility(View.VISIBLE);
				viewHolder.rl_detail_station.setVisibility(View.VISIBLE);
				viewHolder.tv_look_detail_line.setVisibility(View.VISIBLE);
				viewHolder.tv_look_detail_line.setText("购票 ");
				// The bus total is computed inside the click, so it reflects the list at the
				// moment of the tap rather than at bind time.
				viewHolder.tv_look_detail_line.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AccountsDetailActivity.class);
						Bundle bundle = new Bundle();
						busPrice = getTotelPrice(tripLinePlanDetailMDLs);
						bundle.putString("price", item.getPrice());
						bundle.putString("stepID", item.getStepID());
						bundle.putFloat("busPrice", busPrice);
						bundle.putString("planID", planID);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			} else if (item.getTripmethodname().equals("公交")) {
				String gjname = item.getGjname();
				viewHolder.ll_time_1.setVisibility(View.VISIBLE);
				viewHolder.iv_car_icon.setImageResource(R.mipmap.ic_bus_detail_1);
				if (TextUtils.isEmpty(gjname)) {
					viewHolder.tv_type_way.setText("公交");
				} else {
					viewHolder.tv_type_way.setText(gjname);
				}
				viewHolder.tv_start_point.setText(item.getGetonstationname());
				viewHolder.tv_end_point.setText(item.getGetoffstationname());
				viewHolder.tv_detail_line.setText(item.getStepdesc());
				viewHolder.tv_start_time.setText(item.getBegintime());
				viewHolder.tv_end_time.setText(item.getEndtime());
				viewHolder.rl_bus_line.setVisibility(View.VISIBLE);
				viewHolder.rl_train_line.setVisibility(View.GONE);
				viewHolder.rl_detail_station.setVisibility(View.GONE);
				viewHolder.tv_look_detail_line.setVisibility(View.GONE);
			}
			break;
			
		case 4:
			// Coach rows use the bus panel with the coach icon and, like train rows, a ticket
			// button that sends the same four values.
			viewHolder.ll_time_1.setVisibility(View.INVISIBLE);
			viewHolder.iv_car_icon.setImageResource(R.mipmap.ic_bus_detail_0);
			viewHolder.tv_type_way.setText("客车");
			viewHolder.tv_start_point.setText(item.getGetonstationname());
			viewHolder.tv_end_point.setText(item.getGetoffstationname());
			viewHolder.tv_detail_line.setText(item.getStepdesc());
			viewHolder.tv_start_time.setText(item.getBegintime());
			viewHolder.tv_end_time.setText(item.getEndtime());
			viewHolder.rl_bus_line.setVisibility(View.VISIBLE);
			viewHolder.rl_train_line.setVisibility(View.GONE);
			viewHolder.rl_detail_station.setVisibility(View.VISIBLE);
			viewHolder.tv_look_detail_line.setVisibility(View.VISIBLE);
			viewHolder.tv_look_detail_line.setText("购票 ");
			viewHolder.tv_look_detail_line.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AccountsDetailActivity.class);
					Bundle bundle = new Bundle();
					busPrice = getTotelPrice(tripLinePlanDetailMDLs);
					bundle.putString("price", item.getPrice());
					bundle.putString("stepID", item.getStepID());
					bundle.putFloat("busPrice", busPrice);
					bundle.putString("planID", planID);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;

		default:
			break;
		}
	}
	
	class ViewHolder {
		View v_top_1, v_top_2, v_bottom_1;
		LinearLayout ll_detail_1, ll_detail_bus, ll_detail_walk, ll_detail_state;
		RelativeLayout ll_trip_type, rl_detail_station, rl_train_line, rl_bus_line;
		LinearLayout ll_time_1;
		ImageView iv_car_icon, iv_right_arrow;
		TextView tv_start_end, tv_travle, tv_type_way, tv_start_point, tv_detail_line;
		TextView tv_start_time, tv_end_time, tv_end_point, tv_trip_type, tv_click, tv_look_detail_line;
		/**
		 * Expand state lives in the holder so it follows the recycled view; getView resets it to
		 * collapsed on each bus or train bind.
		 */
		boolean arrowExpend = false; //默认合起来（收起）
	}
	
	/**
	 * description：箭头点击完成展开或者收起
	 */
	private class ArrowClick implements View.OnClickListener {

		/**
		 * Keeps the holder and item from bind time, so a click toggles the row this view showed
		 * when it was bound.
		 */
		private ViewHolder mHolder;
		private TripLinePlanDetailMDL mdl;
		public ArrowClick(ViewHolder holder, TripLinePlanDetailMDL td) {
			this.mHolder = holder;
			this.mdl = td;
		}

		@Override
		public void onClick(View arg0) {
			// The station text is parsed again on every click; expanding adds one inflated station
			// row per parsed segment, and collapsing removes them all.
			List<String> list = new ArrayList<String>();
			list.addAll(getDate(mdl.getStepdetails()));
			
			// Toggling is limited to bus and train legs, the only rows that receive an ArrowClick
			// from getView.
			if (mdl.getTripmethodname().equals("公交") || mdl.getTripmethodname().equals("火车")) {
				if (!mHolder.arrowExpend) {//收起状态，打开展开
					mHolder.arrowExpend = true;
					mHolder.iv_right_arrow.setImageResource(R.mipmap.ic_take_back);
					mHolder.tv_click.setText("收起");
					for (String tei : list) {
						addBusStation(tei);
					}
					// Expanding also makes the station detail block visible; collapsing clears the
					// station list but leaves that block's visibility unchanged.
					mHolder.rl_detail_station.setVisibility(View.VISIBLE);
				} else {//展开状态，打开收起
					mHolder.arrowExpend = false; 
					mHolder.iv_right_arrow.setImageResource(R.mipmap.ic_take_down);
					mHolder.tv_click.setText("展开");
					mHolder.ll_detail_state.removeAllViews();
				}
			} 
		}
		
		private void addBusStation(String te) {
			LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.item_station_name, null);
			TextView tv_station_name = (TextView) ll.findViewById(R.id.tv_station_name);
			tv_station_name.setText(te);
			mHolder.ll_detail_state.addView(ll);
		}
	}
	
	// Splits the text into the segments terminated by '#'
	private Collection<? extends String> getDate(String text) {
		// Records the index of every '#' in the text, then takes the text between consecutive
		// markers. "A#B#C#" gives A, B and C, while "A#B#C" gives only A and B because text after
		// the last '#' is not returned. An empty string gives an empty list, and a null text
		// throws.
		List<Integer> arr = new ArrayList<Integer>();
		List<String> str = new ArrayList<String>();
		for (int i = 0; i < text.length(); i++) {
			if (i < text.length()) {
				if (text.substring(i, i+1).equals("#")) {
					arr.add(i);
				}
			}
		}
		for (int i = 0; i < arr.size(); i++) {
			// The first segment starts at 0, and each later one starts one past the previous
			// marker.
			str.add(text.substring(i > 0 ? arr.get(i-1) + 1 : 0, arr.get(i)));
		}
		return str;
	}
}
