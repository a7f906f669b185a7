/*
 * Plain bean pairing a LatLng with an integer flag that the file's own comment describes as the
 * route segment the foot point lies on.
 */
package test.midelor.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 某点到航线第几段的垂足
 */
public class BestShortDistanceLatLngEntity {
	private int jiao_deal_flag;
	private LatLng latLng;

	public int getJiao_deal_flag() {
		return jiao_deal_flag;
	}

	public void setJiao_deal_flag(int jiao_deal_flag) {
		this.jiao_deal_flag = jiao_deal_flag;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}
