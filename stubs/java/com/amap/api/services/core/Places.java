// Stand-in part of AMap search: the small list of place names and positions the stand-in search answers from.
package com.amap.api.services.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class Places {
	/** The success code of AMap's search callbacks. */
	public static final int SUCCESS = 1000;

	public static final Map<String, LatLonPoint> PLACES = new LinkedHashMap<String, LatLonPoint>();

	static {
		PLACES.put("天安门", new LatLonPoint(39.908692, 116.397477));
		PLACES.put("天坛", new LatLonPoint(39.882171, 116.406605));
		PLACES.put("故宫", new LatLonPoint(39.916344, 116.397155));
		PLACES.put("颐和园", new LatLonPoint(39.999982, 116.275461));
		PLACES.put("北京站", new LatLonPoint(39.902853, 116.427048));
		PLACES.put("北京西站", new LatLonPoint(39.894905, 116.322056));
	}
}
