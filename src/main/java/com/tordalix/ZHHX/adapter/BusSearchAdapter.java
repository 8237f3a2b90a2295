/*
 * Lists the bus route options from a BusRouteResult, one row per BusPath. Each row shows a title
 * built by AMapUtil, a duration, the total distance and the walking distance. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;
import com.uroad.lib.util.data.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BusSearchAdapter extends BaseAdapter
{
	Context context;
	BusRouteResult mResult;

	List<BusPath> Paths = new ArrayList<BusPath>();
	public BusSearchAdapter(Context context, BusRouteResult result)
	{
		this.context = context;
		this.mResult = result;
		// The adapter holds the result's own path list, so the rows follow that list's order and
		// size.
		this.Paths = result.getPaths();
	}

	@Override
	public int getCount()
	{
		return Paths.size();
	}

	@Override
	public Object getItem(int position)
	{
		return Paths.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is used as the id, so ids are stable only while the path list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A fresh row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_route_bus, null);
			holder.tv_line_bus = ((TextView)convertView.findViewById(R.id.tv_line_bus));

			holder.tv_distance_plan = ((TextView)convertView.findViewById(R.id.tv_distance_plan));
			holder.tv_time_plan = ((TextView)convertView.findViewById(R.id.tv_time_plan));
			holder.tv_travel_distance_plan = ((TextView)convertView.findViewById(R.id.tv_travel_distance_plan));

			holder.tv_end_state = (TextView) convertView.findViewById(R.id.tv_end_state);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusPath busPath = Paths.get(position);
		holder.tv_line_bus.setText(AMapUtil.getBusPathTitle(busPath));
		// The 1000L factor makes the product a long before DateTimeUtil.strToTime receives it, so
		// large durations cannot overflow int arithmetic.
		holder.tv_time_plan.setText(DateTimeUtil.strToTime(busPath.getDuration()*1000L));
		// The int cast truncates: a distance of 1234.7 is passed as 1234.
		holder.tv_distance_plan.setText(AMapUtil.getFriendlyLength((int)busPath.getDistance()));
		holder.tv_travel_distance_plan.setText("步行 "+AMapUtil.getFriendlyLength((int)busPath.getWalkDistance()));

		// The first step may have no bus line. The text is filled but the view stays hidden.
		holder.tv_end_state.setText(busPath.getSteps().get(0).getBusLine() != null ? busPath.getSteps().get(0).getBusLine().getBusLineName() : "");
		holder.tv_end_state.setVisibility(View.GONE);
		return convertView;
	}
	private class ViewHolder
	{
		TextView tv_line_bus;
		TextView tv_distance_plan;
		TextView tv_time_plan;
		TextView tv_travel_distance_plan;
		TextView tv_end_state;

	}

}
