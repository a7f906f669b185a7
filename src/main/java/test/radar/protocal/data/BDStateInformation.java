package test.radar.protocal.data;

/**
 * 北斗状态信息
 */
public class BDStateInformation {

	/**
	 * Every field is a String and is null until set.
	 */
	private String version;
	private String centerID;		//信息中心ID
	private String timeFrequentness;//信息时长
	/**
	 * Holds the text "0" or "1", so compare it with equals, not as a number.
	 */
	private String flag;			//信息状态
	private String nativeID;		//用户ID

	/**
	 * 北斗版本号
	 * @return
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * 获取信息中心ID
	 * @return
	 */
	public String getCenterID() {
		return centerID;
	}
	/**
	 * 设置信息中心ID
	 * @param centerID
	 */
	public void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	/**
	 * 获取信息时长
	 * @return
	 */
	public String getTimeFrequentness() {
		return timeFrequentness;
	}
	/**
	 * 设置信息时长
	 * @param timeFrequentness
	 */
	public void setTimeFrequentness(String timeFrequentness) {
		this.timeFrequentness = timeFrequentness;
	}

	/**
	 * 获取北斗或GPS信息状态：0关 1开
	 * @return
	 */
	public String getFlag() {
		return flag;
	}
	/**
	 * 设置北斗或GPS状态：0关 1开
	 * @param flag
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * 获取用户ID
	 * @return
	 */
	public String getNativeID() {
		return nativeID;
	}
	/**
	 * 设置用户ID
	 * @param nativeID
	 */
	public void setNativeID(String nativeID) {
		this.nativeID = nativeID;
	}
}
