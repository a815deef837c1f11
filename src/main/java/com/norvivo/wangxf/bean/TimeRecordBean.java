package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The attendance records of one month with its review status (shStatus "0".."4").
 */
public class TimeRecordBean extends BaseBean {

	private String shStatus;
	private List<TimeRecordInfo> list;

	public String getShStatus() {
		return shStatus;
	}

	public List<TimeRecordInfo> getList() {
		return list;
	}

}
