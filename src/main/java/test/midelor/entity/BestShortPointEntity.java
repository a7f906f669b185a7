/*
 * Plain bean describing the nearest route point to a location: its distance, its LatLng, an angle,
 * and a segment flag. The flag has a setter but no getter here.
 */
package test.midelor.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 航线上离某点最近的点：距离、位置、方位角和所在线段
 */
public class BestShortPointEntity {
	private float range;
	private LatLng latLng;
	private float angle;
	private int deal_flag;

	public float getRange() {
		return range;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setDeal_flag(int deal_flag) {
		this.deal_flag = deal_flag;
	}
}
