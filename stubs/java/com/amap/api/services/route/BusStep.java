// Stand-in for AMap search's BusStep: one step of a bus route and its bus lines (no route search here fills it).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusStep {
	private List<RouteBusLineItem> busLines = new ArrayList<RouteBusLineItem>();

	public List<RouteBusLineItem> getBusLines() {
		return busLines;
	}
}
