/*
 * Wraps a list of BlueInfoBean entries; the list stays null until set.
 */
package com.norvivo.wangxf.bean;

import java.util.List;

public class BlueBean {
	
	private List<BlueInfoBean> blueTooth;

	public List<BlueInfoBean> getBlueTooth() {
		return blueTooth;
	}

	public void setBlueTooth(List<BlueInfoBean> blueTooth) {
		this.blueTooth = blueTooth;
	}

}
