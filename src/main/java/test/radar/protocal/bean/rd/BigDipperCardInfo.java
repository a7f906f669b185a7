/*
 * Carries the details of one card as public fields that also have matching getters and setters, so
 * callers may use either. The three address and serial strings start empty, the numeric fields
 * start at 0, and the check character starts as the null char. dumpInfo writes every field to the
 * Android debug log under the BDRDSS tag.
 */
package test.radar.protocal.bean.rd;

import android.util.Log;

/**
 * 卡片信息
 * 
 *
 */
public class BigDipperCardInfo {
	// 用户地址
	public String mCardAddress = "";
	// 卡片序列号
	public String mSerialNum = "";
	// 广播短位地址
	public String mBroadCastAddress = "";
	// IC卡类型
	public int mCardType;
	// 服务频度
	public int mSericeFeq = 0;
	// 公开通信传度等级
	public int mCommLevel = 0;
	// 检验加密类型
	public char checkEncryption;
	// 下属机器总个数
	public int mSubordinatesNum;
	
	/* ----------------getter/setter---------------- */
	public String getCardAddress() {
		return mCardAddress;
	}

	/**
	 * No check is made here, so null may replace the empty default; the other string setters
	 * behave the same way.
	 */
	public void setCardAddress(String mCardAddress) {
		this.mCardAddress = mCardAddress;
	}

	public String getSerialNum() {
		return mSerialNum;
	}

	public void setSerialNum(String mSerialNum) {
		this.mSerialNum = mSerialNum;
	}

	public String getBroadCastAddress() {
		return mBroadCastAddress;
	}

	public void setBroadCastAddress(String mBroadCastAddress) {
		this.mBroadCastAddress = mBroadCastAddress;
	}

	public int getCardType() {
		return mCardType;
	}

	/**
	 * The int is stored as given, with no range check against any card type list.
	 */
	public void setCardType(int mCardType) {
		this.mCardType = mCardType;
	}

	public int getSericeFeq() {
		return mSericeFeq;
	}

	public void setSericeFeq(int mSericeFeq) {
		this.mSericeFeq = mSericeFeq;
	}

	public int getCommLevel() {
		return mCommLevel;
	}

	public void setCommLevel(int mCommLevel) {
		this.mCommLevel = mCommLevel;
	}

	public char getCheckEncryption() {
		return checkEncryption;
	}

	/**
	 * A single char is stored; while unset it holds the null char, which dumpInfo prints as an
	 * invisible character.
	 */
	public void setCheckEncryption(char checkEncryption) {
		this.checkEncryption = checkEncryption;
	}

	public int getSubordinatesNum() {
		return mSubordinatesNum;
	}

	public void setSubordinatesNum(int mSubordinatesNum) {
		this.mSubordinatesNum = mSubordinatesNum;
	}	
	
	/**
	 * Reads the fields directly rather than through the getters, so it reports exactly what is
	 * stored, including values written straight into the public fields.
	 */
	public void dumpInfo() {
		Log.d("BDRDSS", "============== CardInfo =============");
		// Builds one message with embedded newlines, so the eight fields appear as four lines of
		// two. String concatenation turns a null string into the text "null", so an unset address
		// does not make this call fail.
		Log.d("BDRDSS", "mCardAddress : " + mCardAddress 
								 + " , mSerialNum : " + mSerialNum 
								 + "\nmBroadCastAddress : " + mBroadCastAddress 
								 + " , mCardType : " + mCardType
								 + "\nmSericeFeq : " + mSericeFeq 
								 + " , mCommLevel : " + mCommLevel
								 + "\ncheckEncryption : " + checkEncryption 
								 + " , mSubordinatesNum : " + mSubordinatesNum);

	}
}
