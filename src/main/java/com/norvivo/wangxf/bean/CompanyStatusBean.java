package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * One page of company updates, as returned by getDynamicList.
 */
public class CompanyStatusBean extends BaseBean {

	private List<StatusInfoBean> dynamiclList;

	public List<StatusInfoBean> getDynamiclList() {
		return dynamiclList;
	}

}
