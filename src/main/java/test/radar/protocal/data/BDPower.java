/*
 * Mutable bean pairing a charging flag with a battery percentage, both kept as strings behind
 * plain getters and setters.
 */
package test.radar.protocal.data;

/**
 * 北斗电量信息存储类
 */
public class BDPower {

	private String model;	//0未充电 1充电
	private String power;	//电量百分比

	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
}
