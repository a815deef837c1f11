/*
 * Plain holder pairing an address string with a UUID string; both stay null until set.
 */
package com.norvivo.wangxf.bean;

public class BlueInfoBean {
	private String btAdress;
	private String uuId;

	public String getBtAdress() {
		return btAdress;
	}

	public void setBtAdress(String btAdress) {
		this.btAdress = btAdress;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

}
