package test.radar.protocal.bean.rn;

/**
 * GPS卫星信息
 */
public final class GPSatellite {
	
	/**
	 * Fields are package-private, so classes in this package can bypass the setters.
	 */
	int mPrn;	//伪随机数
	double mSnr;	//信噪比
	double mElevation;	//仰角
	double mAzimuth;	//方位角
	/**
	 * Defaults to false; the no-arg constructor leaves PRN 0 and every double at 0.0.
	 */
	boolean mUsedInFix = false;
	
	public GPSatellite() {
	}

	GPSatellite(int prn)
    {
		mPrn = prn;
    }
	
	/**
	 * 获取伪随机数
	 * @return
	 */
	public int getPrn() {
		return mPrn;
	}
	/**
	 * 获取信噪比
	 * @return
	 */	
	
	public double getSnr() {
		return mSnr;
	}
	/**
	 * 获取仰角
	 * @return
	 */
	public double getElevation() {
		return mElevation;
	}
	/**
	 * 获取方位角
	 * @return
	 */
	public double getAzimuth() {
		return mAzimuth;
	}
	
	public boolean usedInFix()
    {
		return mUsedInFix;
    }
	public void setUsedInFix(boolean mUsedInFix) {
		this.mUsedInFix = mUsedInFix;
	}
	/**
	 * 设置伪随机数
	 * @param prn
	 */
	public void setPrn(int prn)
    {
		this.mPrn = prn;
    }
	
	/**
	 * 设置信噪比
	 * @param snr
	 */
	public void setSnr(double snr)
    {
		this.mSnr = snr;
    }
	/**
	 * 设置仰角
	 * @param elevation
	 */
	public void setElevation(double elevation)
    {
		this.mElevation = elevation;
    }
	/**
	 * 设置方位角
	 * @param azimuth
	 */
	public void setAzimuth(double azimuth)
    {
		this.mAzimuth = azimuth;
    }
}
