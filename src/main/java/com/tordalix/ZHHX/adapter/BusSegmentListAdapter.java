/*
 * Turns each BusStep into one row of text in getView, through describe. A row gives the walk and
 * then the bus ride, as far as each exists. A step with neither shows "到达终点", which covers the
 * last step of a plan.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.List;

/** The legs of a bus plan, one row each: a walk or a bus ride. */
public class BusSegmentListAdapter extends BaseAdapter {
	/**
	 * Both fields are protected so subclasses can reuse describe or change how rows are built.
	 */
	protected final Context mContext;
	/**
	 * Used as given; getCount fails if the list is null.
	 */
	protected final List<BusStep> mBusStepList;

	public BusSegmentListAdapter(Context context, List<BusStep> list) {
		this.mContext = context;
		this.mBusStepList = list;
	}

	@Override
	public int getCount() {
		return mBusStepList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBusStepList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no view to recycle; otherwise only the text
		// changes.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_segment, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_segment)).setText(describe(position));
		return convertView;
	}

	/** The text of one leg: the walk, then the ride if the leg has one. */
	protected String describe(int position) {
		BusStep step = mBusStepList.get(position);
		StringBuilder text = new StringBuilder();
		// Walks of 0 metres, or a missing walk, add no text.
		if (step.getWalk() != null && step.getWalk().getDistance() > 0) {
			// The cast drops any fraction of the distance, for example 350.7 becomes 350, before
			// AMapUtil formats it.
			text.append("步行").append(AMapUtil.getFriendlyLength((int) step.getWalk().getDistance()));
		}
		RouteBusLineItem line = step.getBusLine();
		if (line != null) {
			// A newline is added only after walk text. For example, a 350 m walk followed by a
			// line gives two lines, while a ride alone gives one.
			text.append(text.length() == 0 ? "" : "\n").append("乘坐").append(line.getBusLineName())
					.append("，").append(line.getDepartureBusStation().getBusStationName())
					.append("上车，经过").append(line.getPassStationNum()).append("站，")
					.append(line.getArrivalBusStation().getBusStationName()).append("下车");
		}
		// An empty result means the step had neither a walk nor a line.
		return text.length() == 0 ? "到达终点" : text.toString();
	}
}
