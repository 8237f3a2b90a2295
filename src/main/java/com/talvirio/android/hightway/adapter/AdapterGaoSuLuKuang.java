/*
 * Binds highway models to the item_gaosulukuang layout, one row each: name, start and end, an
 * optional line of event counts, and a distance label. The showEvents flag is fixed at
 * construction and decides whether counts appear in any row.
 */
package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.List;
import java.util.Map;

/** Highway rows: name, start and end, event counts by type, distance or "you are here". */
public class AdapterGaoSuLuKuang extends BaseAdapter {
	private final boolean showEvents;
	private final List<modelHightwayforJson> roads;
	private final LayoutInflater inflater;

	public AdapterGaoSuLuKuang(boolean showEvents, List<modelHightwayforJson> roads, Context context) {
		this.showEvents = showEvents;
		this.roads = roads;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return roads.size();
	}

	@Override
	public Object getItem(int position) {
		return roads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: inflater.inflate(R.layout.item_gaosulukuang_gao_lib, parent, false);
		// Distance label: being on the road takes priority. Otherwise a distance of 0 or more is
		// shown cut to whole kilometres, so 12.8 shows as 12, and the model's default of -1 shows
		// nothing.
		modelHightwayforJson road = roads.get(position);
		((TextView) v.findViewById(R.id.tvRoadName)).setText(road.getRoadName());
		((TextView) v.findViewById(R.id.tvRoadDest)).setText(road.getStartEnd());
		StringBuilder events = new StringBuilder();
		Map<String, Integer> counts = road.getEventCount();
		// With showEvents false or a null map the line stays empty. Entries with an empty type key
		// are skipped, and the rest are joined with two spaces. For example, {A=2, ""=1, B=1}
		// gives "A 2  B 1", in the map's own iteration order.
		if (showEvents && counts != null) {
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				if (!e.getKey().isEmpty()) {
					events.append(events.length() == 0 ? "" : "  ").append(e.getKey()).append(' ').append(e.getValue());
				}
			}
		}
		((TextView) v.findViewById(R.id.tvRoadEvents)).setText(events);
		((TextView) v.findViewById(R.id.tvRoadDistance)).setText(road.isLocation() ? "您在此高速上"
				: road.getDistance() >= 0 ? "约" + (int) road.getDistance() + "公里" : "");
		return v;
	}
}
