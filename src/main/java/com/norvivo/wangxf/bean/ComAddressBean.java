/*
 * Holds one organisation entry of the common address book as nine read-only strings: name, two
 * phone numbers, mail, contact person and phone, description, introduction and photo path. There
 * are no setters or constructor arguments, so values arrive only through reflection, such as a
 * JSON mapper, or through deserialization.
 */
package com.norvivo.wangxf.bean;

import java.io.Serializable;

/**
 * One organisation of the common address book. Serializable so it can go in an Intent.
 */
public class ComAddressBean implements Serializable {

	private String orgName;
	private String phoneNumber1;
	private String phoneNumber2;
	private String mail;
	private String contactName;
	private String contactPhoneNumber;
	private String description;
	private String introduce;
	private String photoPath;

	public String getOrgName() {
		return orgName;
	}

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public String getMail() {
		return mail;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public String getDescription() {
		return description;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getPhotoPath() {
		return photoPath;
	}

}
