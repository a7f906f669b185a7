// Stand-in for AMap search's GeocodeResult: the matches of a geocoding request.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private GeocodeQuery query;
	private List<GeocodeAddress> addressList;

	public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addressList) {
		this.query = query;
		this.addressList = addressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addressList;
	}
}
