package com.norvivo.wangxf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts for the screens.
 */
public class VeDate {

	/** "yyyy-MM-dd"; month runs from 1 to 12. */
	public static String returnDateStr(int year, int month, int day) {
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}

	/** The time now, "HH:mm:ss". */
	public static String getTimeShort1() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
}
