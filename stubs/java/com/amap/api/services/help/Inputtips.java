// Stand-in for AMap search's Inputtips: tips are the stand-in's place names that begin with the typed text, answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Offers the fixed place names that begin with the keyword and ignores the city, unlike AMap,
 * whose input tips come from its online service.
 */
public final class Inputtips {
	private InputtipsQuery query;
	private InputtipsListener listener;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public final void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public final void requestInputtipsAsyn() {
		final List<Tip> tips = new ArrayList<Tip>();
		for (Map.Entry<String, LatLonPoint> place : Places.PLACES.entrySet()) {
			if (place.getKey().startsWith(query.getKeyword())) {
				tips.add(new Tip(place.getKey()));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, Places.SUCCESS);
				}
			}
		});
	}
}
