/*
 * Holds one wage line as three strings: wageName, wageMoney and wageFact. NewWalletFragment lists
 * these rows and shows the second row's wageFact on its own.
 */
package com.norvivo.wangxf.model;

public class ModelWage {

	private String wageName;
	private String wageMoney;
	private String wageFact;

	public String getWageName() {
		return wageName;
	}

	public void setWageName(String wageName) {
		this.wageName = wageName;
	}

	public String getWageMoney() {
		return wageMoney;
	}

	public void setWageMoney(String wageMoney) {
		this.wageMoney = wageMoney;
	}

	public String getWageFact() {
		return wageFact;
	}

	public void setWageFact(String wageFact) {
		this.wageFact = wageFact;
	}

}
