/*
 * Static logging front that forwards each message under one fixed tag to the matching LogUtil
 * level, but only while debug is true.
 */
package com.norvivo.wangxf.model;

import com.norvivo.wangxf.utils.LogUtil;

public class MLog
{
	private static String tag = "# ioms #";

	/**
	 * Set to true here and never changed within this class, so every call forwards.
	 */
	private static boolean debug = true;

	public static boolean isDebug()
	{
		return debug;
	}

	public static void v(String str)
	{
		if (debug)
		{
			LogUtil.v(tag, str);
		}
	}

	public static void d(String str)
	{
		if (debug)
		{
			LogUtil.d(tag, str);
		}

	}

	public static void i(String str)
	{
		if (debug)
		{
			LogUtil.i(tag, str);
		}

	}

	public static void w(String str)
	{
		if (debug)
		{
			LogUtil.w(tag, str);
		}

	}

	public static void e(String str)
	{
		if (debug)
		{
			LogUtil.e(tag, str);
		}

	}
}
