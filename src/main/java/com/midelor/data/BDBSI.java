/*
 * Holds an int array and two int values with plain getters and setters; the array is kept by
 * reference, so later changes to it show through getWavePower.
 */
package com.midelor.data;

public class BDBSI {
	private int wavePower[];
	private int difftmeWave;
	private int ackWave;
	public int getAckWave() {
		return ackWave;
	}
	public void setAckWave(int ackWave) {
		this.ackWave = ackWave;
	}
	public int getDifftmeWave() {
		return difftmeWave;
	}
	public void setDifftmeWave(int difftmeWave) {
		this.difftmeWave = difftmeWave;
	}
	public int[] getWavePower() {
		return wavePower;
	}
	public void setWavePower(int[] wavePower) {
		this.wavePower = wavePower;
	}
	
}
