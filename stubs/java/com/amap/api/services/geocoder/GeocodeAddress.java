// Stand-in for AMap search's GeocodeAddress: one geocoding match and its position.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress {
	private LatLonPoint latLonPoint;

	GeocodeAddress(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public final LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
