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

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

}
