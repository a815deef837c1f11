package com.norvivo.wangxf.bean;

/**
 * The preset type and times of one day. Times are "HH:mm" strings.
 */
public class DayInfo {

	private String jxTypeId;
	private String jxTypeName;
	private String startTime;
	private String endTime;

	public String getJxTypeId() {
		return jxTypeId;
	}

	public String getJxTypeName() {
		return jxTypeName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
