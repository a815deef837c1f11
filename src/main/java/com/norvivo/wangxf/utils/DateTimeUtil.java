package com.norvivo.wangxf.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times in the form "yyyy-MM-dd HH:mm:ss" (the stored login time, offline check-in times).
 */
public class DateTimeUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	private String time;

	public DateTimeUtil(String time) {
		this.time = time;
	}

	/** Now, in the form this class reads. */
	public static String now() {
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	/**
	 * Whole days from the time to now; 0 when the time cannot be read.
	 */
	public int getTimeDifference() {
		try {
			Date date = new SimpleDateFormat(PATTERN).parse(time);
			return (int) ((System.currentTimeMillis() - date.getTime()) / (24L * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The time of a web site (its Date header), independent of the phone's clock. Blocks; throws
	 * when the site cannot be reached, returns null when it sends no date.
	 */
	public static String getWebsiteDatetime(String webUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(webUrl).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			long date = conn.getDate();
			if (date == 0) {
				return null;
			}
			return new SimpleDateFormat(PATTERN).format(new Date(date));
		} finally {
			conn.disconnect();
		}
	}
}
