package com.norvivo.wangxf.bean;

/**
 * A reply with only status and msg. Status "1" means the request succeeded.
 */
public class BaseBean {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

}
