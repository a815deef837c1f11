package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The users found by getUserMailInfo.
 */
public class PersonalAddressBean {

	private String status;
	private String msg;
	private List<PerAddressBean> userList;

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

	public List<PerAddressBean> getUserList() {
		return userList;
	}

	public void setUserList(List<PerAddressBean> userList) {
		this.userList = userList;
	}

}
