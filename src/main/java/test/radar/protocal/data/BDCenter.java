package test.radar.protocal.data;

/**
 * 北斗信息中心存储类
 */
public class BDCenter {

	private String centerID;	//信息中心ID

	/**
	 * Here 0 means off and 1 on. The getter returns this int, not a boolean.
	 */
	private int id_onOff;		//广播信息开关 0关 1开
	/**
	 * The interval is kept as text with no unit.
	 */
	private String time;		//信息广播间隔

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
	 * 获取广播信息开关状态
	 * @return
	 */
	public int isId_onOff() {
		return id_onOff;
	}
	/**
	 * 设置信息广播开关状态
	 * @param id_onOff
	 */
	public void setId_onOff(int id_onOff) {
		this.id_onOff = id_onOff;
	}

	/**
	 * 获取信息广播间隔
	 * @return
	 */
	public String getTime() {
		return time;
	}
	/**
	 * 设置信息广播间隔
	 * @param time
	 */
	public void setTime(String time) {
		this.time = time;
	}
}
