/*
 * Holds one clock-in record as three strings, clock date plus on and off time, with plain
 * accessors. It is marked Serializable so Java serialization can carry it.
 */
package com.norvivo.wangxf.model;

import java.io.Serializable;

public class HistoryBean implements Serializable {

	/** 上班时间 */
	private String onTime;
	/** 打卡日期 */
	private String clockDate;
	/** 下班时间 */
	private String offTime;
	
	public String getOnTime() {
		return onTime;
	}
	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}
	public String getClockDate() {
		return clockDate;
	}
	public void setClockDate(String clockDate) {
		this.clockDate = clockDate;
	}
	public String getOffTime() {
		return offTime;
	}
	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}
	
	
}
