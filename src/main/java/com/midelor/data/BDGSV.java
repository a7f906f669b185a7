/*
 * Holds two counters, a satellite count and four arrays (satNum, ele, azi, snr), each stored
 * through its own setter.
 */
package com.midelor.data;

public class BDGSV {
	// $BDGSV
	int cmdCnt;
	int satCnt;
	/**
	 * Nothing ties the array lengths to satCnt or to each other, and each setter keeps the
	 * caller's array by reference.
	 */
	int satNum[];
	int cmdIdx;
	double ele[];
	double azi[];
	double snr[];
	public int getCmdCnt() {
		return cmdCnt;
	}
	public void setCmdCnt(int cmdCnt) {
		this.cmdCnt = cmdCnt;
	}
	public int getSatCnt() {
		return satCnt;
	}
	public void setSatCnt(int satCnt) {
		this.satCnt = satCnt;
	}
	public int getCmdIdx() {
		return cmdIdx;
	}
	public void setCmdIdx(int cmdIdx) {
		this.cmdIdx = cmdIdx;
	}
	public int[] getSatNum() {
		return satNum;
	}
	public void setSatNum(int[] satNum) {
		this.satNum = satNum;
	}
	public double[] getEle() {
		return ele;
	}
	public void setEle(double[] ele) {
		this.ele = ele;
	}
	public double[] getAzi() {
		return azi;
	}
	public void setAzi(double[] azi) {
		this.azi = azi;
	}
	public double[] getSnr() {
		return snr;
	}
	public void setSnr(double[] snr) {
		this.snr = snr;
	}
	
}
