/*
 * Turns a list of order maps into list rows built from the air_order_item layout, one row per map.
 * getView inflates a row only when no recycled view is passed in, and it caches the row's five
 * text views in a Wrapper stored as the view's tag. It then fills those views from the map at that
 * position and turns the single-letter status code into a label.
 */
package com.tordalix.ZHHX.Ticket;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.HashMap;
import java.util.List;

public class AirOrderAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to reach a layout inflater.
	 */
	Context context;
	private List<HashMap<String, String>> orderList;

	public AirOrderAdapter(Context context,
			List<HashMap<String, String>> orderList) {
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Wrapper wrapper = null;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.air_order_item, parent, false);
			
			wrapper = new Wrapper();
			wrapper.OrderId = (TextView) convertView.findViewById(R.id.OrderId);
			wrapper.OrderTime = (TextView) convertView.findViewById(R.id.OrderTime);
			wrapper.Amount = (TextView) convertView.findViewById(R.id.Amount);
			wrapper.OrderStatus = (TextView) convertView.findViewById(R.id.OrderStatus);
			wrapper.OrderDesc = (TextView) convertView.findViewById(R.id.OrderDesc);
			
			// The tag lets a recycled row skip the findViewById lookups on later calls.
			convertView.setTag(wrapper);
		} else {
			wrapper = (Wrapper) convertView.getTag();
		}
		// This guards only against an empty list; positions within it are not range-checked here.
		if (orderList.size() > 0) {
			wrapper.OrderId.setText(orderList.get(position).get("OrderID"));
			wrapper.OrderTime.setText(orderList.get(position).get("OrderTime"));
			// The amount is prefixed with the yuan sign, so "120" shows as "￥120".
			wrapper.Amount.setText("￥"+orderList.get(position).get("Amount"));
			// Codes match exactly and case-sensitively. An unlisted code shows an empty status.
			if("w".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("未处理");
			}else if("P".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("处理中");
			}else if("S".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("已成交");
			}else if("C".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("已取消");
			}else if("R".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("全部退票");
			}else if("T".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("部分退票");
			}else if("U".equals(orderList.get(position).get("OrderStatus"))){
				wrapper.OrderStatus.setText("未提交");
			}else{
				wrapper.OrderStatus.setText("");
			}
			wrapper.OrderDesc.setText(orderList.get(position).get("OrderDesc"));
		}
		return convertView;
	}

	private class Wrapper 
	{
		TextView OrderId;
		TextView OrderTime;
		TextView Amount;
		TextView OrderStatus;
		TextView OrderDesc;
	}
}
