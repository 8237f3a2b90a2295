/*
 * Binds road events to the item_road_info layout, one row per event, with title, time and message.
 * The wildcard list type lets one adapter take plain ModelRoadEventInfo lists and lists of the
 * subclass modelEventInfo, which is what the road detail screen passes.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;

import java.util.List;

/** Road event rows: title, time, message. */
public class AdapterItemRoadInfo extends BaseAdapter {
	private final List<? extends ModelRoadEventInfo> events;
	private final LayoutInflater inflater;

	public AdapterItemRoadInfo(Context context, List<? extends ModelRoadEventInfo> events) {
		this.events = events;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, so all three texts are set again on every call
		// and no earlier event's text remains.
		View v = convertView != null ? convertView
				: inflater.inflate(R.layout.item_road_info_gao_lib, parent, false);
		ModelRoadEventInfo e = events.get(position);
		((TextView) v.findViewById(R.id.tvEventTitle)).setText(e.getEventTitle());
		((TextView) v.findViewById(R.id.tvEventTime)).setText(e.getHappenTime());
		((TextView) v.findViewById(R.id.tvEventContent)).setText(e.getMessageContent());
		return v;
	}
}
