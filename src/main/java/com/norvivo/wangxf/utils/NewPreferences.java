/*
 * Holds preference key names for stored user details. The leading or trailing spaces in some keys
 * are part of the key, so reads and writes must use these same constants.
 */
package com.norvivo.wangxf.utils;

public class NewPreferences {
	public final static String USER = " user";
	public final static String USERINFOID = " userInfoId";
	public final static String USERNAME="userName";
	public final static String LOGINNAME="loginName";
	public final static String PASSWORD = "password";
	public final static String POSITIONNAME = "positionName";
	public final static String ORGANZATIONNAME="organzationName ";
	public final static String SEX="sex";
	public final static String QQ="qq";
	public final static String EMAIL="email";
	public final static String PHOTO="photo";
	public final static String PHONENUMBER = "phoneNumber";
	public final static String REMEMBERFLAG = "rememberFlag";
	public final static String LoginTime = "loginTime";
	


}
