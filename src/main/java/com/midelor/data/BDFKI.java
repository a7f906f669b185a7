/*
 * Holds a feedback record as plain fields with getters and setters: a command name, two
 * one-character results and two int values, none of them validated.
 */
package com.midelor.data;

//  北斗卡发射反馈信息
public class BDFKI {
	// $BDFKI
	private String cmdName;
	private char cmdRet;
	private char freqRet;
	private int Restrain;
	private int waitTime;

	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	public char getCmdRet() {
		return cmdRet;
	}

	public void setCmdRet(char cmdRet) {
		this.cmdRet = cmdRet;
	}

	public char getFreqRet() {
		return freqRet;
	}

	public void setFreqRet(char freqRet) {
		this.freqRet = freqRet;
	}

	public int getRestrain() {
		return Restrain;
	}

	public void setRestrain(int restrain) {
		Restrain = restrain;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

}
