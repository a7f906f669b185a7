package test.radar.protocal.data;

/**
 * 北斗短消息存储类
 */
public class BDsos {

	/**
	 * Here 0 means on and 1 off, the reverse of BDCenter.id_onOff.
	 */
	private int isOnOff;	//0开 1关
	private String message;	//消息内容

	/**
	 * 获取消息开关状态
	 * @return
	 */
	public int getIsOnOff() {
		return isOnOff;
	}
	/**
	 * 设置消息开关状态
	 * @param isOnOff
	 */
	public void setIsOnOff(int isOnOff) {
		this.isOnOff = isOnOff;
	}

	/**
	 * 获取消息内容
	 * @return
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * 设置消息内容
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
