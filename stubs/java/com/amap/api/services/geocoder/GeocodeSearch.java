// Stand-in for AMap search's GeocodeSearch: geocodes a name from the stand-in's place list, answering on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the query's exact name in a fixed six-place table and ignores the city, unlike AMap,
 * which geocodes through its online service.
 */
public final class GeocodeSearch {
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public final void getFromLocationNameAsyn(final GeocodeQuery query) {
		final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		LatLonPoint point = Places.PLACES.get(query.getLocationName());
		if (point != null) {
			addresses.add(new GeocodeAddress(point));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(query, addresses), Places.SUCCESS);
				}
			}
		});
	}
}
