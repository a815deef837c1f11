/*
 * Plain holder for one dynamic entry's six string fields (from, id, intro, pic, time and title),
 * each read and written through a getter and setter pair with no checks or conversion.
 */
package com.norvivo.wangxf.bean;

public class StatusInfoBean {
	private String dynamicFrom;
	private String dynamicId;
	private String dynamicIntro;
	private String dynamicPic;
	/**
	 * The time is kept as a plain string, not parsed, so any formatting or ordering of entries is
	 * up to the code that reads it.
	 */
	private String dynamicTime;
	private String dynamicTitle;
	public String getDynamicFrom() {
		return dynamicFrom;
	}
	public void setDynamicFrom(String dynamicFrom) {
		this.dynamicFrom = dynamicFrom;
	}
	public String getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getDynamicIntro() {
		return dynamicIntro;
	}
	public void setDynamicIntro(String dynamicIntro) {
		this.dynamicIntro = dynamicIntro;
	}
	public String getDynamicPic() {
		return dynamicPic;
	}
	public void setDynamicPic(String dynamicPic) {
		this.dynamicPic = dynamicPic;
	}
	public String getDynamicTime() {
		return dynamicTime;
	}
	public void setDynamicTime(String dynamicTime) {
		this.dynamicTime = dynamicTime;
	}
	public String getDynamicTitle() {
		return dynamicTitle;
	}
	public void setDynamicTitle(String dynamicTitle) {
		this.dynamicTitle = dynamicTitle;
	}
	
	

}
