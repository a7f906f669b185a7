package test.radar.protocal.bean.rn;

/**
 *	北斗定位信息
 */
public class BigDipperRNSSLocationNoSpeed {

	/**
	 * Precision and antenna height are kept as unparsed text and stay null until set.
	 */
	private String hdop;	//水平精度因子
	private String antennaHigh;  //天线高度
	private String mTime;	//定位时间
	private String mLatitud;	//纬度
	private char mLatitudeDirection;	//纬度方向  N北纬 S南纬
	private String mLongitude;	//经度
	private char mLongitudeDirection;	//经度方向  E东经  W西经
	/**
	 * A new instance reads as an invalid fix until this is set to true.
	 */
	private boolean mAvailable = false;	//定位是否有效
	/**
	 * Starts at 0 and is not checked against the number of satellite objects held elsewhere.
	 */
	private int moonNum = 0;	//参与定位的卫星个数


	/**
	 * 获取定位时间
	 */
	public String getmTime() {
		return mTime;
	}
	/**
	 * 设置定位时间
	 * @param mTime
	 */
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	/**
	 * 获取纬度
	 * @return
	 */
	public String getmLatitud() {
		return mLatitud;
	}
	/**
	 * 设置纬度
	 * @param mLatitud
	 */
	public void setmLatitud(String mLatitud) {
		this.mLatitud = mLatitud;
	}

	/**
	 * 获取纬度方向
	 * @return
	 */
	public char getmLatitudeDirection() {
		return mLatitudeDirection;
	}
	/**
	 * 设置纬度方向
	 * @param mLatitudeDirection
	 */
	public void setmLatitudeDirection(char mLatitudeDirection) {
		this.mLatitudeDirection = mLatitudeDirection;
	}

	/**
	 * 获取经度
	 * @return
	 */
	public String getmLongitude() {
		return mLongitude;
	}
	/**
	 * 设置经度
	 * @param mLongitude
	 */
	public void setmLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	/**
	 * 获取经度方向
	 * @return
	 */

	public char getmLongitudeDirection() {
		return mLongitudeDirection;
	}
	/**
	 * 设置经度方向
	 * @param mLongitudeDirection
	 */
	public void setmLongitudeDirection(char mLongitudeDirection) {
		this.mLongitudeDirection = mLongitudeDirection;
	}

	/**
	 * 获取定位是否有效
	 * @return
	 */
	public boolean ismAvailable() {
		return mAvailable;
	}
	/**
	 * 设置定位是否有效
	 * @param mAvailable
	 */
	public void setmAvailable(boolean mAvailable) {
		this.mAvailable = mAvailable;
	}

	/**
	 * 获取参与定位卫星个数
	 * @return
	 */
	public int getMoonNum() {
		return moonNum;
	}
	/**
	 * 设置参与定位卫星个数
	 * @param moonNum
	 */
	public void setMoonNum(int moonNum) {
		this.moonNum = moonNum;
	}

	public String getHdop() {
		return hdop;
	}
	public void setHdop(String hdop) {
		this.hdop = hdop;
	}
	public String getAntennaHigh(){
		return antennaHigh;
	}
	public void setAntennaHigh(String antennaHigh){
		this.antennaHigh = antennaHigh;
	}


}
