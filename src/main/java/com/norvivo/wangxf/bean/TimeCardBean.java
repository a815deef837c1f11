/*
 * Groups a status and message string with two lists of TimeCardInfoBean entries and a second
 * status string, shStatus.
 */
package com.norvivo.wangxf.bean;

import java.util.List;

public class TimeCardBean {

	private String status;
	private String msg;
	/**
	 * listPre and listSh share one element type and both start null, not empty, so readers must
	 * check before iterating.
	 */
	private List<TimeCardInfoBean> listPre;
	private List<TimeCardInfoBean> listSh;
	private String shStatus;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<TimeCardInfoBean> getListPre() {
		return listPre;
	}
	public void setListPre(List<TimeCardInfoBean> listPre) {
		this.listPre = listPre;
	}
	
	public List<TimeCardInfoBean> getListSh() {
		return listSh;
	}
	public void setListSh(List<TimeCardInfoBean> listSh) {
		this.listSh = listSh;
	}
	public String getShStatus() {
		return shStatus;
	}
	public void setShStatus(String shStatus) {
		this.shStatus = shStatus;
	}
	
	
}
