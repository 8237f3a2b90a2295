/*
 * Relabels the walking legs of a bus plan that are longer than 1000 m with the distance of a
 * matching riding path; every other row keeps the parent's text. The match goes by order: the
 * number of long walks before a row picks its index in ridePaths.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.List;

/**
 * The legs of a bus plan where each walk of more than 1000 m is ridden instead: the n-th such
 * walk shows the n-th riding path.
 */
public class BusSegmentListAdapter2 extends BusSegmentListAdapter {
	/**
	 * Indexed by the ordinal of long walks in the plan, not by row position.
	 */
	private final List<RidePath> ridePaths;

	public BusSegmentListAdapter2(Context context, List<BusStep> list, List<RidePath> ridePaths,
			List<RideRouteResult> rideRouteResults) {
		super(context, list);
		this.ridePaths = ridePaths;
	}

	@Override
	protected String describe(int position) {
		BusStep step = mBusStepList.get(position);
		if (step.getWalk() == null || step.getWalk().getDistance() <= 1000) {
			return super.describe(position);
		}
		// For example, walks of 1500, 800 and 2000 m at rows 0, 1 and 2: row 2 counts one earlier
		// long walk, so ride is 1 and the row shows ridePaths.get(1).
		int ride = 0;
		for (int i = 0; i < position; i++) {
			BusStep before = mBusStepList.get(i);
			if (before.getWalk() != null && before.getWalk().getDistance() > 1000) {
				ride++;
			}
		}
		// When there are fewer paths than long walks, the row keeps the walk's own distance under
		// the walking label.
		String text = ride < ridePaths.size()
				? "骑行" + AMapUtil.getFriendlyLength((int) ridePaths.get(ride).getDistance())
				: "步行" + AMapUtil.getFriendlyLength((int) step.getWalk().getDistance());
		if (step.getBusLine() == null) {
			return text;
		}
		// A leg that also has a bus keeps the parent's text from its first line break onward, so
		// only the first line is replaced.
		String bus = super.describe(position);
		return text + bus.substring(bus.indexOf('\n'));
	}
}
