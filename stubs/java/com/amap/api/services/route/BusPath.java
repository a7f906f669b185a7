// Stand-in for AMap search's BusPath: a bus route's steps, duration and distances (no route search here fills it).
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
	private List<BusStep> steps;
	private long duration;
	private float distance;
	private float walkDistance;

	public List<BusStep> getSteps() {
		return steps;
	}

	public long getDuration() {
		return duration;
	}

	public float getDistance() {
		return distance;
	}

	public float getWalkDistance() {
		return walkDistance;
	}
}
