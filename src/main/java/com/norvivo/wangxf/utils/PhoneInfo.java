package com.norvivo.wangxf.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's number and device id, sent with a check-in.
 */
public class PhoneInfo {
	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The SIM's number, or null when unknown or not permitted. */
	public String getNativePhoneNumber() {
		try {
			String number = telephonyManager.getLine1Number();
			return number == null || number.length() == 0 ? null : number;
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The device id, "" when unknown or not permitted. */
	public String getIMEI() {
		try {
			String imei = telephonyManager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
