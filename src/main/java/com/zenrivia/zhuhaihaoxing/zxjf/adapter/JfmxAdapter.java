/*
 * Adapts a list of TicketContent to ListView rows, each showing seven ticket fields through a
 * ViewHolder kept in the row's tag. setList swaps in the given list and asks for a redraw. getDate
 * gives bounds-checked access that returns null instead of throwing, which the payment screen
 * relies on before any ticket has loaded.
 */
package com.zenrivia.zhuhaihaoxing.zxjf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.zxjf.model.TicketContent;

import java.util.ArrayList;
import java.util.List;

public class JfmxAdapter extends BaseAdapter{
	
	/**
	 * Starts out empty, so getCount is 0 until setList is called.
	 */
	private List<TicketContent> list = new ArrayList<TicketContent>();
	private Context ctx;
	public class ViewHolder {

		TextView tvJfdh;
		TextView tvSfzh;
		TextView tvXm;
		TextView tvWzcl;
		TextView tvFdje;
		TextView tvFdsj;
		TextView tvFkyy;

		public ViewHolder(View view) {
			tvJfdh = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_jfdh);
			tvSfzh = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_sfzh);
			tvXm = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_xm);
			tvWzcl = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_wzcl);
			tvFdje = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_fdje);
			tvFdsj = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_fdsj);
			tvFkyy = (TextView) view.findViewById(R.id.zhuhaihaoxing_zxjf_jfmx_tv_fkyy);
		}
	}
	public JfmxAdapter(Context ctx)
	{
		this.ctx = ctx;
	}
	
	public void setList(List<TicketContent> list)
	{
		// The list is stored by reference, not copied.
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Returns null for a null or empty list or an out-of-range position; for example, getDate(0)
	 * before any data arrives gives null.
	 */
	public TicketContent getDate(int position)
	{
		if (list == null || list.size() == 0 || position < 0
				|| position >= list.size()) {
			return null;
		}

		return list.get(position);
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Unlike getDate, this has no bounds check, so List.get throws on a bad position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Rows have no ids of their own, so the position serves as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;

		if (convertView == null) 
		{
			convertView = LayoutInflater.from(ctx).inflate(R.layout.zhuhaihaoxing_zxjk_jfmx_list_item, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is kept in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (viewHolder != null) 
		{
			TicketContent tContent = (TicketContent) getItem(position);
			if (tContent != null)
			{
				viewHolder.tvJfdh.setText(tContent.getTicketNum());
				viewHolder.tvSfzh.setText(tContent.getCardNum());
				viewHolder.tvXm.setText(tContent.getName());
				viewHolder.tvWzcl.setText(tContent.getCarNum());
				viewHolder.tvFdje.setText(tContent.getTicketMon());
				viewHolder.tvFdsj.setText(tContent.getTime());
				viewHolder.tvFkyy.setText(tContent.getCause());
			}
		}
		return convertView;
	}

}
