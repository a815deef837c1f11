package com.norvivo.wangxf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.norvivo.wangxf.bean.DayForTimeInfo;
import com.norvivo.wangxf.bean.JxType;
import com.norvivo.wangxf.bean.TimeCardInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server addresses, the logged-in session and small helpers shared by every screen.
 */
public class Constant {
	/** Server base address; the system property ioms.server points it elsewhere. */
	private static final String BASE = System.getProperty("ioms.server", "http://203.0.113.10:86");
	/** Image and photo base, no trailing "/". */
	public static final String imgUrl = BASE + "/ioms";
	/** App interface base, ends with "/". */
	public static final String url = imgUrl + "/app/";
	/** Notice and wage interface base, ends with "/". */
	public static final String Url = BASE + "/php/";
	/** Onsite attendance base, no trailing "/". */
	public static final String Url_1 = imgUrl;
	public static final String BlueInfo = BASE + "/kq/blueInfo";
	public static final String isclock = BASE + "/kq/isclock";
	public static final String qiandao_new = BASE + "/kq/qiandao";
	public static final String qiandao_lixian = BASE + "/kq/qiandaoLixian";
	public static final String history = BASE + "/kq/history";

	/** Preference file holding the login and the settings. */
	private static final String PREFERENCES = "ioms";

	/** Login name, sent as "username" and "loginName". */
	public static String userName;
	/** Sent as "userInfoId". */
	public static String userId;
	/** Set by a login in this process. */
	public static User user;
	/** Avatar cached after an upload. */
	public static Bitmap bitmap;
	/** Default work times, "HH:mm". */
	public static String startTime;
	public static String endTime;
	/** How long the start screen waits. */
	public static long appInitMillis = 2000L;

	/**
	 * The logged-in user.
	 */
	public static class User {
		private String userName;

		public User(String userName) {
			this.userName = userName;
		}

		/** The login name. */
		public String getUserName() {
			return userName;
		}
	}

	/**
	 * Implemented by MainActivity; its tab fragments report taps through it.
	 */
	public interface MyFragment {
		void showMessage(int position, int id);

		void ToMain();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String readPreferences(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writePreferences(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static int readPreferencesInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void writePreferencesInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * "?k=v&k2=v2", values URL-encoded as UTF-8; a null value is sent empty.
	 */
	public static String getParamsMap(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 1) {
				sb.append("&");
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	/** Zero-based month (Calendar.MONTH) to "01".."12". */
	public static String getMonth(int month) {
		return twoDigits(month + 1);
	}

	/** Day of month to "01".."31". */
	public static String getDay(int day) {
		return twoDigits(day);
	}

	/** "HH:mm". */
	public static String getStrTime(int hour, int minute) {
		return twoDigits(hour) + ":" + twoDigits(minute);
	}

	/** Now in the given pattern. */
	public static String getStrDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * Each bean names the days (jxDays, e.g. "1,2,15") that have its type. The result is indexed
	 * by day of month; days without a type stay null.
	 */
	public static DayForTimeInfo[] getListDay(List<TimeCardInfoBean> list) {
		DayForTimeInfo[] days = new DayForTimeInfo[32];
		if (list == null) {
			return days;
		}
		for (TimeCardInfoBean bean : list) {
			if (bean.getJxDays() == null) {
				continue;
			}
			for (String s : bean.getJxDays().split("[^0-9]+")) {
				if (s.length() == 0) {
					continue;
				}
				int day = Integer.parseInt(s);
				if (day < 1 || day > 31) {
					continue;
				}
				DayForTimeInfo info = new DayForTimeInfo();
				info.setDay(day + "");
				info.setJxTypeId(bean.getJxTypeId());
				info.setJxTypeName(bean.getJxTypeName());
				days[day] = info;
			}
		}
		return days;
	}

	/** Index of the type with that id, 0 when it is not listed. */
	public static int getId(List<JxType> list, String jxTypeId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getJxTypeId() != null && list.get(i).getJxTypeId().equals(jxTypeId)) {
				return i;
			}
		}
		return 0;
	}
}
