package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The attendance types the server offers.
 */
public class JxTypeBean extends BaseBean {

	private List<JxType> jxTypes;

	public List<JxType> getJxTypes() {
		return jxTypes;
	}

}
