package com.norvivo.wangxf.bean;

/**
 * One attendance record: type name, day of month and times, all kept as strings.
 */
public class TimeRecordInfo {

	private String jxTypeName;
	private String day;
	private String startTime;
	private String endTime;

	public String getJxTypeName() {
		return jxTypeName;
	}

	public void setJxTypeName(String jxTypeName) {
		this.jxTypeName = jxTypeName;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
