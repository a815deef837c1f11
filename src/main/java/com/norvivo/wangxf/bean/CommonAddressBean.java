package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The common address book as returned by getComAddressBookInfo.
 */
public class CommonAddressBean {

	private String status;
	private String msg;
	private List<ComAddressBean> comAddressBooks;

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

	public List<ComAddressBean> getComAddressBooks() {
		return comAddressBooks;
	}

	public void setComAddressBooks(List<ComAddressBean> comAddressBooks) {
		this.comAddressBooks = comAddressBooks;
	}

}
