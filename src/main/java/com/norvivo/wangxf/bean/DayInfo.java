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

	public void setJxTypeId(String jxTypeId) {
		this.jxTypeId = jxTypeId;
	}

	public String getJxTypeName() {
		return jxTypeName;
	}

	public void setJxTypeName(String jxTypeName) {
		this.jxTypeName = jxTypeName;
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
