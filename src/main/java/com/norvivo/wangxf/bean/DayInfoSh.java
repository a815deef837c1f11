package com.norvivo.wangxf.bean;

/**
 * The reviewed type and times of one day. Times are "HH:mm" strings.
 */
public class DayInfoSh extends DayInfo {
}
