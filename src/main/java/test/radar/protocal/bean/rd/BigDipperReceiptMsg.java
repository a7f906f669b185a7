/*
 * Holds receipt data for one user address as private fields reached only through accessors. A
 * count of replies sits beside five fixed pairs of send time and receipt time. Every string starts
 * as null and the count starts at 0.
 */
package test.radar.protocal.bean.rd;

/**
 * 回执消息
 * 
 *
 */
public class BigDipperReceiptMsg {
	// 用户地址
	private String userAddress;
	// 回复消息个数（最高5条）
	private int receiptNum;
	// 第1条发送时间
	private String firstSendTime;
	// 第1条消息回执时间
	private String firstReceiptTime;
	// 第2条发送时间
	private String secondSendTime;
	// 第2条消息回执时间
	private String secondReceiptTime;
	// 第3条发送时间
	private String thirdSendTime;
	// 第3条消息回执时间
	private String thirdReceiptTime;
	// 第4条发送时间
	private String fourthSendTime;
	// 第4条消息回执时间
	private String fourthReceiptTime;
	// 第5条发送时间
	private String fifthSendTime;
	// 第5条消息回执时间
	private String fifthReceiptTime;

	/* --------------getter/setter--------------- */
	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	/**
	 * The count is not derived from the pairs: nothing here checks how many pairs are set.
	 */
	public int getReceiptNum() {
		return receiptNum;
	}

	/**
	 * Stores any int without a range check against the five available pairs, and does not clear
	 * the pairs beyond the new count.
	 */
	public void setReceiptNum(int receiptNum) {
		this.receiptNum = receiptNum;
	}

	/**
	 * Returns null until setFirstSendTime is called; the same holds for every time getter in this
	 * class.
	 */
	public String getFirstSendTime() {
		return firstSendTime;
	}

	public void setFirstSendTime(String firstSendTime) {
		this.firstSendTime = firstSendTime;
	}

	public String getFirstReceiptTime() {
		return firstReceiptTime;
	}

	public void setFirstReceiptTime(String firstReceiptTime) {
		this.firstReceiptTime = firstReceiptTime;
	}

	public String getSecondSendTime() {
		return secondSendTime;
	}

	public void setSecondSendTime(String secondSendTime) {
		this.secondSendTime = secondSendTime;
	}

	public String getSecondReceiptTime() {
		return secondReceiptTime;
	}

	public void setSecondReceiptTime(String secondReceiptTime) {
		this.secondReceiptTime = secondReceiptTime;
	}

	public String getThirdSendTime() {
		return thirdSendTime;
	}

	public void setThirdSendTime(String thirdSendTime) {
		this.thirdSendTime = thirdSendTime;
	}

	public String getThirdReceiptTime() {
		return thirdReceiptTime;
	}

	public void setThirdReceiptTime(String thirdReceiptTime) {
		this.thirdReceiptTime = thirdReceiptTime;
	}

	public String getFourthSendTime() {
		return fourthSendTime;
	}

	public void setFourthSendTime(String fourthSendTime) {
		this.fourthSendTime = fourthSendTime;
	}

	public String getFourthReceiptTime() {
		return fourthReceiptTime;
	}

	public void setFourthReceiptTime(String fourthReceiptTime) {
		this.fourthReceiptTime = fourthReceiptTime;
	}

	public String getFifthSendTime() {
		return fifthSendTime;
	}

	public void setFifthSendTime(String fifthSendTime) {
		this.fifthSendTime = fifthSendTime;
	}

	/**
	 * The fifth pair is the last slot, so a sixth reply has no field to go in.
	 */
	public String getFifthReceiptTime() {
		return fifthReceiptTime;
	}

	public void setFifthReceiptTime(String fifthReceiptTime) {
		this.fifthReceiptTime = fifthReceiptTime;
	}

}
