/*
 * Pairs a performance-type id with its name, both strings, through plain accessors with no
 * validation.
 */
package com.norvivo.wangxf.model;

public class ModelJxType
{

	/*
	 * 绩效类型数据
	 */

	private String JxTypeID;
	private String JxTypeName;

	public String getJxTypeID()
	{
		return JxTypeID;
	}

	public void setJxTypeID(String jxTypeID)
	{
		JxTypeID = jxTypeID;
	}

	public String getJxTypeName()
	{
		return JxTypeName;
	}

	public void setJxTypeName(String jxTypeName)
	{
		JxTypeName = jxTypeName;
	}

}
