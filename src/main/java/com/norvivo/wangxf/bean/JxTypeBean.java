package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The attendance types the server offers.
 */
public class JxTypeBean {

	private String status;
	private String msg;
	private List<JxType> jxTypes;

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

	public List<JxType> getJxTypes() {
		return jxTypes;
	}

	public void setJxTypes(List<JxType> jxTypes) {
		this.jxTypes = jxTypes;
	}

}
