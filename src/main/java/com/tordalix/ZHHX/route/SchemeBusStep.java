package com.tordalix.ZHHX.route;

import com.amap.api.services.route.BusStep;

/** One leg of a bus plan as a list row shows it. */
public class SchemeBusStep {
	private final BusStep busStep;

	public SchemeBusStep(BusStep busStep) {
		this.busStep = busStep;
	}
}
