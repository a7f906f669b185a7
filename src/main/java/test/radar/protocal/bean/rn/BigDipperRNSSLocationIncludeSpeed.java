/*
 * Exposes latitude and longitude strings through getters only; the class declares no setter or
 * constructor.
 */
package test.radar.protocal.bean.rn;

/**
 *	北斗定位信息（含速度）
 */
public class BigDipperRNSSLocationIncludeSpeed {

	private String lat;	//纬度（度）
	private String log;	//经度（度）

	public String getLat() {
		return lat;
	}
	public String getLog() {
		return log;
	}
}
