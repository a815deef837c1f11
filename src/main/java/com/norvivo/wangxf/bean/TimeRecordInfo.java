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

	public String getDay() {
		return day;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
