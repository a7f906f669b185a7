package test.radar.protocal.data;

/**
 * 北斗节电信息存储类
 */
public class BDSavePower {

	/**
	 * A new instance has model 0, which the field comment marks as power-saving mode, until it is
	 * set.
	 */
	private int model;			//0节电模式
	private String durationTime;//持续的时间(小时)
	/**
	 * Held as raw text, null until set.
	 */
	private String timeing;

	/**
	 * 获取持续时间
	 * @return
	 */
	public String getTimeing() {
		return timeing;
	}
	/**
	 * 设置持续时间
	 * @param timeing
	 */
	public void setTimeing(String timeing) {
		this.timeing = timeing;
	}

	/**
	 * 获取持续周期
	 * @return
	 */
	public String getDurationTime() {
		return durationTime;
	}
	/**
	 * 设置持续周期
	 * @param durationTime
	 */
	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}

	/**
	 * 获取节电操作（开启或关闭）
	 * @return
	 */
	public int getModel() {
		return model;
	}
	/**
	 * 设置节电操作（开启或关闭）
	 * @param model
	 */
	public void setModel(int model) {
		this.model = model;
	}
}
