package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The users found by getUserMailInfo.
 */
public class PersonalAddressBean extends BaseBean {

	private List<PerAddressBean> userList;

	public List<PerAddressBean> getUserList() {
		return userList;
	}

}
