/*
 * Holds one location report as public fields with getters and setters: user address, report time,
 * latitude and longitude each with a direction char, height with a unit char, message type and
 * report frequency. dumpInfo writes all of these to the Android debug log under the BDRDSS tag.
 */
package test.radar.protocal.bean.rd;

import android.util.Log;

/**
 * 定位信息1
 * 
 *
 */
public class BigDipperLocationReport1 {
	// 用户地址表示用户ID，唯一标识用户身份。（由五个十进制数或者九个十进制数组成）
	public String mUserAddress = "";
	// 定位时间
	public String mReportTime = "";
	// 纬度
	public double mLatitude;
	// 纬度方向
	public char mLatitudeDir;
	// 经度
	public double mLongitude = 0;
	// 经度方向
	public char mLongitudeDir;
	// 高度
	public double mHeight;
	// 高度单位
	public char mHeightUnit;
	// 消息类型
	public int msgType;
	// 上报频度
	public int mReportFeq;

	/**
	 * Sets both direction chars to 0, the null char. That is the value Java already gives a char
	 * field, so a new report has no hemisphere until a setter writes one.
	 */
	public BigDipperLocationReport1() {
		mLatitudeDir = 0;
		mLongitudeDir = 0;
	}

	/**
	 * Always returns the constant 0 and reads no field.
	 */
	public int describeContents() {
		return 0;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getReportFeq() {
		return mReportFeq;
	}

	public void setReportFeq(int reportFeq) {
		this.mReportFeq = reportFeq;
	}

	public String getUserAddress() {
		return mUserAddress;
	}

	public void setUserAddress(String mUserAddress) {
		this.mUserAddress = mUserAddress;
	}

	public String getReportTime() {
		return mReportTime;
	}

	/**
	 * The parameter name drops the m prefix, but the value is stored in mReportTime.
	 */
	public void setReportTime(String reportTime) {
		this.mReportTime = reportTime;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public char getLatitudeDir() {
		return mLatitudeDir;
	}

	public void setLatitudeDir(char latitudeDir) {
		this.mLatitudeDir = latitudeDir;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public char getLongitudeDir() {
		return mLongitudeDir;
	}

	public void setLongitudeDir(char longitudeDir) {
		this.mLongitudeDir = longitudeDir;
	}

	public double getHeight() {
		return mHeight;
	}

	public void setHeight(double height) {
		this.mHeight = height;
	}

	public char getHeightUnit() {
		return mHeightUnit;
	}

	public void setHeightUnit(char heightUnit) {
		this.mHeightUnit = heightUnit;
	}

	/**
	 * Reads the fields directly rather than through the getters, so values written straight into
	 * the public fields are logged too.
	 */
	public void dumpInfo() {
		Log.d("BDRDSS", "============== BDLocationReport =============");
		// Builds one message split by newlines into pairs of fields. A null string prints as
		// "null", and an unset direction char prints as an invisible character.
		Log.d("BDRDSS", "msgType : " + msgType 
				                 + " , mReportFeq : " + mReportFeq
				                 + "\nmUserAddress : " + mUserAddress 
				                 + " , mReportTime : " + mReportTime
				                 + "\nmLatitude : " + mLatitude 
				                 + " , mLatitudeDir : " + mLatitudeDir
				                 + "\nmLongitude : " + mLongitude 
				                 + " , mLongitudeDir : " + mLongitudeDir
		                         + "\nmLongitudeDir : " + mLongitudeDir
				                 + " , mHeight : " + mHeight
				                 + "\nmHeightUnit : " + mHeightUnit);
	}

}
