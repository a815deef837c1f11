package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * One page of company updates, as returned by getDynamicList.
 */
public class CompanyStatusBean {

	private String status;
	private String msg;
	private List<StatusInfoBean> dynamiclList;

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

	public List<StatusInfoBean> getDynamiclList() {
		return dynamiclList;
	}

	public void setDynamiclList(List<StatusInfoBean> dynamiclList) {
		this.dynamiclList = dynamiclList;
	}

}
