/*
 * Plain holder tying a day string to a type id and a type name; all three fields stay null until
 * their setters run.
 */
package com.norvivo.wangxf.bean;

public class DayForTimeInfo {
	private String day;
	private String jxTypeId;
	private String jxTypeName;
	
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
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
	
}
