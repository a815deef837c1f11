package com.norvivo.wangxf.bean;

import java.io.Serializable;

/**
 * One user of the personal address book. Serializable so it can go in an Intent.
 * name is the user's section; photo_path is relative to Constant.imgUrl.
 */
public class PerAddressBean implements Serializable {

	private String user_name;
	private String sex;
	private String name;
	private String phone_number;
	private String QQ;
	private String mail;
	private String photo_path;

	public String getUser_name() {
		return user_name;
	}

	public String getSex() {
		return sex;
	}

	public String getName() {
		return name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public String getQQ() {
		return QQ;
	}

	public String getMail() {
		return mail;
	}

	public String getPhoto_path() {
		return photo_path;
	}

}
