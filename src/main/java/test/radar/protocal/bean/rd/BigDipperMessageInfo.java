/*
 * Holds one text message with sender name, type, address, charset id, send time and body. The type
 * starts at 1 and the charset at 0. The body starts as null rather than empty, unlike the other
 * strings.
 */
package test.radar.protocal.bean.rd;

/**
 * 文本/终端发信息（最高171/78个汉字）
 * 
 *
 */
public class BigDipperMessageInfo {
	// 用户名称
	public String userName = "";
	// 消息类型
	public int msgType = 1;
	// 用户地址表示用户ID，唯一标识用户身份。（由五个十进制数或者九个十进制数组成）
	public String mUserAddress = "";
	// 消息字符集标识 0x01：GBK汉字编码标准 0x02:Unicode字符集
	public int msgCharset = 0;
	// 发送时间
	public String mSendTime = "";
	// 消息内容(最高171/78个汉字)
	public String message = null;

	/**
	 * Only calls the Object constructor; all defaults come from the field initializers.
	 */
	public BigDipperMessageInfo() {
		super();
	}

	/**
	 * Returns null until setMessage is called, so callers must check for null before using the
	 * body.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getmUserAddress() {
		return mUserAddress;
	}

	public void setmUserAddress(String mUserAddress) {
		this.mUserAddress = mUserAddress;
	}

	public int getMsgCharset() {
		return msgCharset;
	}

	/**
	 * Any int is accepted; the default 0 is neither of the two ids the field comment lists.
	 */
	public void setMsgCharset(int msgCharset) {
		this.msgCharset = msgCharset;
	}

	public String getmSendTime() {
		return mSendTime;
	}

	public void setmSendTime(String mSendTime) {
		this.mSendTime = mSendTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
