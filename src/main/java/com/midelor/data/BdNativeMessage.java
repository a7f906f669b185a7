/*
 * Bridges Java and a native library through JNI. Each getStruct method passes a sentence String
 * and an object of its type into native code and returns an object of that type. Each setStruct
 * method passes plain values in and returns a String. All methods are static, and the first use of
 * the class loads the library.
 */
package com.midelor.data;

public class BdNativeMessage {
	static {
		// loadLibrary maps the name to a platform file such as libDealText.so. If the library is
		// missing, class initialisation fails with UnsatisfiedLinkError, and later uses throw
		// NoClassDefFoundError.
		System.loadLibrary("DealText"); // 加载本地库C程序
	}

	// get获取结构体方法

	public static native BDBSI getStructBSI(
			BDBSI bdbsi, String data);
	/**
	 * Under default JNI lookup, the library must export a symbol built from the package, class and
	 * method names, so renaming any of them breaks linking at call time.
	 */
	public static native BDDHV getStructDHV(
			BDDHV bddhv, String data);
	public static native BDDWR getStructDWR(
			BDDWR bddwr, String data);
	public static native BDFKI getStructFKI(
			BDFKI bdfki, String data);
	public static native BDGGA getStructGGA(
			BDGGA bdgga, String data);
	public static native BDGSA getStructGSA(
			BDGSA bdgsa, String data);
	public static native BDGSV getStructGSV(
			BDGSV bdgsv, String data);
	public static native BDGXM getStructGXM(
			BDGXM bdgxm, String data);
	public static native BDHZR getStructHZR(
			BDHZR bdhzr, String data);
	public static native BDICI getStructICI(
			BDICI bdici, String data);
	public static native BDICM getStructICM(
			BDICM bdicm, String data);
	public static native BDLZM getStructLZM(
			BDLZM bdlzm, String data);
	public static native BDPMU getStructPMU(
			BDPMU bdpmu, String data);
	public static native BDRMC getStructRMC(
			BDRMC bdrmc, String data);
	public static native BDTXR getStructTXR(
			BDTXR bdtxr, String data);
	public static native BDWAA getStructWAA(
			BDWAA bdwaa, String data);
	public static native BDZDA getStructZDA(
			BDZDA bdzda, String data);
	public static native BDXHM getStructXHM(
			BDXHM bdxhm, String data);
	// set设置格式方法
	public static native String setStructJMS(char jms);
	public static native String setStructGXM(int type, String text);
	public static native String setStructRMO(String name, int mode, double freq);
	public static native String setStructWBA(int ID, int type, double height, int freq);
	public static native String setStructBSS(int level,int close);
	public static native String setStructLZM(int mode, int enable);
	public static native String setStructTXA(int ID, int type, String text);
	public static native String setStructICA(int type,int action);
	public static native String setStructCXA(int type, int ID, int num);
	public static native String setStructDSA(int ID, int time,
			char elevation, double B, double L, int H, int clear, int swap);
	public static native String setStructDWA(int ID, char urgency,
			int posType, char heightType, double height, double antennaHeight,
			double pressure, double temperature, int freq);
	/**
	 * All arguments are positional, and many neighbours share a type (include, padding, height,
	 * seaDepth are all double), so swapped values compile and reach native code unnoticed.
	 */
	public static native String setStructWAA(int infoType,
			int freq, int aveTime, double include, double padding,
			char paddingDir, double height, char heightUnit, double seaDepth, char seaUnit);

}
