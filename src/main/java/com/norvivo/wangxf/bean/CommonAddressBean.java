package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The common address book as returned by getComAddressBookInfo.
 */
public class CommonAddressBean extends BaseBean {

	private List<ComAddressBean> comAddressBooks;

	public List<ComAddressBean> getComAddressBooks() {
		return comAddressBooks;
	}

}
