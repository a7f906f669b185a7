/*
 * Holds two package-access int fields, manage_mode and device_zero, with plain getters and
 * setters.
 */
package com.midelor.data;

public class BDLZM {
	int manage_mode;
	int device_zero;
	public int getManage_mode() {
		return manage_mode;
	}
	public void setManage_mode(int manage_mode) {
		this.manage_mode = manage_mode;
	}
	public int getDevice_zero() {
		return device_zero;
	}
	public void setDevice_zero(int device_zero) {
		this.device_zero = device_zero;
	}
	
}
