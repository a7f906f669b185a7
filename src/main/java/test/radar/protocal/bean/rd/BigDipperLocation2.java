/*
 * Holds one position fix as public fields with getters and setters, plus a message type and user
 * address. Latitude and longitude are stored as plain doubles, with the hemisphere kept in
 * separate direction chars. Heights come with their own unit chars. Strings start empty, the
 * numbers start at 0, and every char field starts as the null char until it is set.
 */
package test.radar.protocal.bean.rd;

/**
 * 定位信息2
 * 
 *
 */
public class BigDipperLocation2 {
	// 消息类型
	public int msgType;
	// 用户地址表示用户ID，唯一标识用户身份。（由五个十进制数或者九个十进制数组成）
	public String mUserAddress = "";
	// 定位时间
	public String mLocationTime = "";
	// 纬度
	public double mLatitude;
	// 纬度方向
	public char mLatitudeDir;
	// 经度
	public double mLongitude = 0;
	// 经度方向
	public char mLongitudeDir;
	// 相对大地水准面的高度
	public double earthHeight = 0;
	// 大地水准面高度单位
	public char earthHeightUnit;
	// 相对参考椭球面的高度
	public double heightExcepiton = 0;
	// 海出异常处理[0:不处理，1:处理]
	public char heightExceptionUnit;
	// 定位精度标识
	public int accuracy;
	// 冗余值
	public char multiValue;
	// 高程异常处理单位
	public char immediateFlag;
	// 高度类型提示
	public char mHeightTypePrompt;

	/**
	 * Unlike the other accessors, this pair keeps the m prefix in its name (getmLocationTime,
	 * setmLocationTime), and callers must use that exact spelling.
	 */
	public String getmLocationTime() {
		return mLocationTime;
	}

	public void setmLocationTime(String mLocationTime) {
		this.mLocationTime = mLocationTime;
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

	public String getUserAddress() {
		return mUserAddress;
	}

	public void setUserAddress(String mUserAddress) {
		this.mUserAddress = mUserAddress;
	}

	/**
	 * Returns the stored value unchanged; no sign is applied from mLatitudeDir here, so a caller
	 * needs both values to place the point. The same holds for longitude and mLongitudeDir.
	 */
	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public char getLatitudeDir() {
		return mLatitudeDir;
	}

	public void setLatitudeDir(char mLatitudeDir) {
		this.mLatitudeDir = mLatitudeDir;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public char getLongitudeDir() {
		return mLongitudeDir;
	}

	public void setLongitudeDir(char mLongitudeDir) {
		this.mLongitudeDir = mLongitudeDir;
	}

	public double getEarthHeight() {
		return earthHeight;
	}

	public void setEarthHeight(double earthHeight) {
		this.earthHeight = earthHeight;
	}

	public char getEarthHeightUnit() {
		return earthHeightUnit;
	}

	public void setEarthHeightUnit(char earthHeightUnit) {
		this.earthHeightUnit = earthHeightUnit;
	}

	/**
	 * The accessor follows the field's spelling, heightExcepiton, so a search for "Exception" will
	 * not find this pair.
	 */
	public double getHeightExcepiton() {
		return heightExcepiton;
	}

	public void setHeightExcepiton(double heightExcepiton) {
		this.heightExcepiton = heightExcepiton;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public char getMultiValue() {
		return multiValue;
	}

	public void setMultiValue(char multiValue) {
		this.multiValue = multiValue;
	}

	/**
	 * This char is separate from the double that getHeightExcepiton returns; the two are set
	 * independently and nothing here keeps them consistent.
	 */
	public char getHeightExceptionUnit() {
		return heightExceptionUnit;
	}

	public void setHeightExceptionUnit(char heightExceptionUnit) {
		this.heightExceptionUnit = heightExceptionUnit;
	}

	public char getImmediateFlag() {
		return immediateFlag;
	}

	public void setImmediateFlag(char immediateFlag) {
		this.immediateFlag = immediateFlag;
	}

	public char getHeightTypePrompt() {
		return mHeightTypePrompt;
	}

	/**
	 * The parameter drops the m prefix, but the value is stored in mHeightTypePrompt.
	 */
	public void setHeightTypePrompt(char heightTypePrompt) {
		this.mHeightTypePrompt = heightTypePrompt;
	}

}
