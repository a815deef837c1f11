/*
 * Holds a per-user wage password record. id is an int and defaults to 0, while errorNum is a
 * String, so a caller counting wrong attempts must parse and re-store it.
 */
package com.norvivo.wangxf.model;

/**
 * 工资条密码实体Bean
 */
public class ModelWagePasswd {
	
	/**
	 * 记录id
	 */
	private int id;
	
	/**
	 * 个人用户下的工资条密码
	 */
	private String wagePasswd;
	
	
	/**
	 * 个人用户下工资条密码输入错误的次数
	 */
	private String errorNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWagePasswd() {
		return wagePasswd;
	}

	public void setWagePasswd(String wagePasswd) {
		this.wagePasswd = wagePasswd;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	
	
	
}
