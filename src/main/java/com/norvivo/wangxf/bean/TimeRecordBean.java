package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The attendance records of one month with its review status (shStatus "0".."4").
 */
public class TimeRecordBean {

	private String status;
	private String msg;
	private String shStatus;
	private List<TimeRecordInfo> list;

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

	public String getShStatus() {
		return shStatus;
	}

	public void setShStatus(String shStatus) {
		this.shStatus = shStatus;
	}

	public List<TimeRecordInfo> getList() {
		return list;
	}

	public void setList(List<TimeRecordInfo> list) {
		this.list = list;
	}

}
