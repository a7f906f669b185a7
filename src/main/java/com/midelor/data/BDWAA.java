/*
 * Holds an id, a double time, a freq, an info type and three coordinate values, each paired with a
 * one-character flag. All fields have package access and plain getters and setters.
 */
package com.midelor.data;

public class BDWAA {
	int ID;
	double time;
	int freq;
	int infoType;
	double B;
	char B_S;
	double L;
	char L_S;
	double H;
	char H_U;
	


	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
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

}
