// Stand-in for AMap search's GeocodeQuery: the place name and city of a geocoding request.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private String locationName;
	private String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}
}
