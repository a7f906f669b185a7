/*
 * Holds one positioning result as plain private fields with getters and setters: a user id and
 * position type, a time split into hour, minute and second, three coordinate values each paired
 * with a one-character flag, a height error with its own unit flag, and several single-character
 * indicators. Nothing is computed or checked, and each value is returned exactly as it was set.
 */
package com.midelor.data;

//  北斗用户定位结果信息
public class BDDWR {
	private int useID;
	private int posType;
	private int Hour;
	private int Minute;
	private int Second;
	/**
	 * L, B and H are stored as bare magnitudes; their direction or unit lives only in the matching
	 * char field, so readers must take both together.
	 */
	private double L;
	private double B;
	private double H;
	private char B_S; // 北纬或南纬
	private char L_S; // 东经或西经
	private char H_U; // 米或英尺
	private double errH;
	private char errH_U; // 米或英尺
	private int accuracy;
	private char urgency;
	private char multiValue;
	private char Htype;

	public int getPosType() {
		return posType;
	}

	public void setPosType(int posType) {
		this.posType = posType;
	}

	public int getUseID() {
		return useID;
	}

	public void setUseID(int useID) {
		this.useID = useID;
	}

	public double getB() {
		return B;
	}

	public void setB(double b) {
		B = b;
	}

	public char getB_S() {
		return B_S;
	}

	public void setB_S(char b_S) {
		B_S = b_S;
	}

	public double getL() {
		return L;
	}

	public void setL(double l) {
		L = l;
	}

	public char getL_S() {
		return L_S;
	}

	public void setL_S(char l_S) {
		L_S = l_S;
	}

	public double getH() {
		return H;
	}

	public void setH(double h) {
		H = h;
	}

	public char getH_U() {
		return H_U;
	}

	public void setH_U(char h_U) {
		H_U = h_U;
	}

	public double getErrH() {
		return errH;
	}

	public void setErrH(double errH) {
		this.errH = errH;
	}

	public char getErrH_U() {
		return errH_U;
	}

	public void setErrH_U(char errH_U) {
		this.errH_U = errH_U;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public char getUrgency() {
		return urgency;
	}

	public void setUrgency(char urgency) {
		this.urgency = urgency;
	}

	public char getMultiValue() {
		return multiValue;
	}

	public void setMultiValue(char multiValue) {
		this.multiValue = multiValue;
	}

	public char getHtype() {
		return Htype;
	}

	public void setHtype(char htype) {
		Htype = htype;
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
