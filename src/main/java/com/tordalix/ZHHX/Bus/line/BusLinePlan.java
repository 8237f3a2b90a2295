package com.tordalix.ZHHX.Bus.line;

import com.tordalix.ZHHX.PortNavigation.PortLineActivity;

/** Bus route planning to a place (extra dataMap: name, x, y as the destination): the planner of PortLineActivity. */
public class BusLinePlan extends PortLineActivity {
}
