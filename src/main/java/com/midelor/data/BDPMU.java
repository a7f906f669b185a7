/*
 * Holds an int freq and a start and an end date, each date split into year, month and day ints,
 * with plain getters and setters.
 */
package com.midelor.data;

//  频度信息 -> 本设备可以接受频度
public class BDPMU {
	int freq;
	/**
	 * Nothing keeps months within 1 to 12, days valid for their month, or the start before the
	 * end. Ordering needs year, then month, then day: start (y, 3, 1) is after end (y, 2, 28)
	 * because 3 > 2 decides the comparison before the days are looked at.
	 */
	int start_time_Year;
	int start_time_Month;
	int start_time_Day;
	int end_time_Year;
	int end_time_Month;
	int end_time_Day;
	public int getFreq() {
		return freq;
	}
	public void setFreq(int freq) {
		this.freq = freq;
	}
	public int getStart_time_Year() {
		return start_time_Year;
	}
	public void setStart_time_Year(int start_time_Year) {
		this.start_time_Year = start_time_Year;
	}
	public int getStart_time_Month() {
		return start_time_Month;
	}
	public void setStart_time_Month(int start_time_Month) {
		this.start_time_Month = start_time_Month;
	}
	public int getStart_time_Day() {
		return start_time_Day;
	}
	public void setStart_time_Day(int start_time_Day) {
		this.start_time_Day = start_time_Day;
	}
	public int getEnd_time_Year() {
		return end_time_Year;
	}
	public void setEnd_time_Year(int end_time_Year) {
		this.end_time_Year = end_time_Year;
	}
	public int getEnd_time_Month() {
		return end_time_Month;
	}
	public void setEnd_time_Month(int end_time_Month) {
		this.end_time_Month = end_time_Month;
	}
	public int getEnd_time_Day() {
		return end_time_Day;
	}
	public void setEnd_time_Day(int end_time_Day) {
		this.end_time_Day = end_time_Day;
	}
	
}
