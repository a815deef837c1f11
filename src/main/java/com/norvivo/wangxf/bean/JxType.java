/*
 * Plain holder pairing a jxTypeId string with a jxTypeName string, each null until its setter is
 * called.
 */
package com.norvivo.wangxf.bean;

public class JxType {

	private String jxTypeId;
	private String jxTypeName;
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
