/*
 * Plain holder for one entry: a jxDays value plus a type id and name. jxDays is kept as a string,
 * so callers parse it if they need a number.
 */
package com.norvivo.wangxf.bean;

public class TimeCardInfoBean {
	private String jxDays;
	private String jxTypeId;
	private String jxTypeName;
	public String getJxDays() {
		return jxDays;
	}
	public void setJxDays(String jxDays) {
		this.jxDays = jxDays;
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
