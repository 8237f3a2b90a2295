/*
 * Backs the time-slot list shown in a dialog. setAlertData copies the caller's OrderTime entries
 * into an internal list and asks the list view to redraw. getView renders each entry as a
 * start-end range plus an optional remaining-count label. Rows are recycled through a ViewHolder
 * stored as the view tag, so the item layout is inflated only when no convertView is supplied.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SlsjListViewDialogAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<OrderTime> list = null; 
	private SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	private SimpleDateFormat sdFormatTime = new SimpleDateFormat("HH:mm");

	public SlsjListViewDialogAdapter(Context context){
		list = new ArrayList<OrderTime>();
		inflater = LayoutInflater.from(context);
	}
	
	
	public void setAlertData(List<OrderTime> arg){
		// Clearing first makes each call replace the shown data rather than append to it; arg
		// itself must be non-null because its size is read.
		if(list.size() >0)list.clear();
		for(int i=0;i<arg.size();i++){
			list.add(arg.get(i));
		}			
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns null instead of throwing when position is at or past the end of the list.
	 */
	public OrderTime getData(int position){
		if(list == null || list.size() <= position)
			return null;
		return list.get(position);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0) ;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so click callbacks receive the same number twice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
           if (convertView == null) {
               holder = new ViewHolder();    
               convertView = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_yysj_list_item, null);
               holder.tvTime = (TextView)convertView.findViewById(R.id.zhuhaihaoxing_fwyy_yysj_item_tv_item);
               holder.tvCount = (TextView) convertView.findViewById(R.id.zhuhaihaoxing_fwyy_yysj_item_tv_count);
              convertView.setTag(holder);
           } else{
               holder = (ViewHolder)convertView.getTag();
           }
           
           OrderTime orderTime = list.get(position);
           // An exception while filling the row is only printed, and the view is still returned.
           try {
			if (holder != null) {
				// Example: time_s "08:00" and time_e "09:00" display as "08:00-09:00".
				holder.tvTime.setText(orderTime.getTime_s() +"-"+orderTime.getTime_e());
				//剩余数统计
				if(orderTime != null && orderTime.getCount() != -1){
					holder.tvCount.setText("剩"+orderTime.getCount()+"位");
					holder.tvCount.setVisibility(View.VISIBLE);
				} else {
					holder.tvCount.setVisibility(View.GONE);
				}
				
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
           return convertView;
	}
	
	/**
	 * Caches the two label views per recycled row so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
        private TextView tvTime;
		private TextView tvCount;
    }

}
