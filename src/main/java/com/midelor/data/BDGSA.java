/*
 * Holds a mode letter, a mode number, an array of satellite numbers and four dilution values as
 * plain fields with getters and setters.
 */
package com.midelor.data;

public class BDGSA {
	// "$BDGSA"
	char modeIndication;
	/**
	 * These fields have package access, so any code in com.midelor.data can read or change them
	 * without going through the setters.
	 */
	int mode;
	int satNum[];
	float PDOP;
	float HDOP;
	float VDOP;
	float TDOP;
	public char getModeIndication() {
		return modeIndication;
	}
	public void setModeIndication(char modeIndication) {
		this.modeIndication = modeIndication;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int[] getSatNum() {
		return satNum;
	}
	/**
	 * Stores the caller's array itself, so later changes to it show through getSatNum.
	 */
	public void setSatNum(int[] satNum) {
		this.satNum = satNum;
	}
	public float getPDOP() {
		return PDOP;
	}
	public void setPDOP(float pDOP) {
		PDOP = pDOP;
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
	public float getTDOP() {
		return TDOP;
	}
	public void setTDOP(float tDOP) {
		TDOP = tDOP;
	}
	
}
