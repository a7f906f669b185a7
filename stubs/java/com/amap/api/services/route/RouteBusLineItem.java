// Stand-in for AMap search's RouteBusLineItem: one bus line of a route step (no route search here fills it).
package com.amap.api.services.route;

public class RouteBusLineItem {
	private String busLineName;

	public String getBusLineName() {
		return busLineName;
	}
}
