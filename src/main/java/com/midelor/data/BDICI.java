/*
 * Stores seven int values and one char flag as private fields with plain getters and setters.
 * Nothing is derived, checked or limited to a range.
 */
package com.midelor.data;

//  北斗设备信息
public class BDICI {
	/**
	 * Every numeric field is a signed 32-bit int, so values above 2147483647 do not fit.
	 */
	private int localId; // 用户机识别号
	private int serialNum;// 序列号
	private int broadcastAddr;// 本机播发地址
	private int identifier;// 系统标识

	private int serviceCycle;// 服务周期
	private int serviceClass;// 服务级别
	private int subUsrCnt;// 用户入站卡数
	private char encryptFlag;// 加密标志
	
	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public int getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}
	public int getBroadcastAddr() {
		return broadcastAddr;
	}
	public void setBroadcastAddr(int broadcastAddr) {
		this.broadcastAddr = broadcastAddr;
	}
	public int getIdentifier() {
		return identifier;
	}
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	public int getServiceCycle() {
		return serviceCycle;
	}
	public void setServiceCycle(int serviceCycle) {
		this.serviceCycle = serviceCycle;
	}
	public int getServiceClass() {
		return serviceClass;
	}
	public void setServiceClass(int serviceClass) {
		this.serviceClass = serviceClass;
	}
	public char getEncryptFlag() {
		return encryptFlag;
	}
	public void setEncryptFlag(char encryptFlag) {
		this.encryptFlag = encryptFlag;
	}
	public int getSubUsrCnt() {
		return subUsrCnt;
	}
	public void setSubUsrCnt(int subUsrCnt) {
		this.subUsrCnt = subUsrCnt;
	}

}
