package com.norvivo.wangxf.bean;

/**
 * One day of onsite attendance: the preset entry (mapPre) and the reviewed one (mapSh).
 * Both are objects; an unset entry has a null jxTypeId.
 */
public class DayInfoBean extends BaseBean {

	private DayInfo mapPre;
	private DayInfoSh mapSh;

	public DayInfo getMapPre() {
		return mapPre;
	}

	public DayInfoSh getMapSh() {
		return mapSh;
	}

}
