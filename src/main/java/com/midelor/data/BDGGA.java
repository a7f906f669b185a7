/*
 * Holds one position fix: latitude and longitude with hemisphere letters, altitude with a unit
 * letter, a status code, a satellite count, two dilution values and a time of day split into three
 * ints. An instance can start empty and be filled through setters, or be filled all at once by the
 * thirteen-argument constructor.
 */
package com.midelor.data;

public class BDGGA {
	private double latitude;// 纬度

	private char NS;// N,S(北纬或南纬)

	private double longitude;// 经度

	private char WE;// E,W(东经或西经)

	private double H;// 海拔高

	private char M;// M , 米

	private int status;// 定位结果

	private int SatCnt;// 卫星个数

	private float HDOP;// HDOP值

	private float VDOP;// VDOP值

	private int Hour;// 时分秒
	private int Minute;
	private int Second;

	public BDGGA() {

	}

	/**
	 * Assigns every field exactly once. Several neighbouring arguments share a type (the two
	 * doubles, the chars, the trailing hour, minute and second ints), so swapped arguments still
	 * compile and store wrong values.
	 */
	public BDGGA(double latitude, char nS, double longitude, char wE, double h, char m, int status, int satCnt,
			float hDOP, float vDOP, int hour, int minute, int second) {
		super();
		this.latitude = latitude;
		// Parameter names differ from the fields only in letter case, so this assignment needs no
		// this prefix.
		NS = nS;
		this.longitude = longitude;
		WE = wE;
		H = h;
		M = m;
		this.status = status;
		SatCnt = satCnt;
		HDOP = hDOP;
		VDOP = vDOP;
		Hour = hour;
		Minute = minute;
		Second = second;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public char getNS() {
		return NS;
	}

	public void setNS(char nS) {
		NS = nS;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public char getWE() {
		return WE;
	}

	public void setWE(char wE) {
		WE = wE;
	}

	public double getH() {
		return H;
	}

	public void setH(double h) {
		H = h;
	}

	public char getM() {
		return M;
	}

	public void setM(char m) {
		M = m;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSatCnt() {
		return SatCnt;
	}

	public void setSatCnt(int satCnt) {
		SatCnt = satCnt;
	}

	public float getHDOP() {
		return HDOP;
	}

	public void setHDOP(float hDOP) {
		HDOP = hDOP;
	}

	public float getVDOP() {
		return VDOP;
	}

	public void setVDOP(float vDOP) {
		VDOP = vDOP;
	}

	public int getHour() {
		return Hour;
	}

	public void setHour(int hour) {
		Hour = hour;
	}

	public int getMinute() {
		return Minute;
	}

	public void setMinute(int minute) {
		Minute = minute;
	}

	public int getSecond() {
		return Second;
	}

	public void setSecond(int second) {
		Second = second;
	}

}
