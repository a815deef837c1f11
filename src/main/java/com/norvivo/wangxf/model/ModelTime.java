/*
 * Holds one work-time record: current entries (suffix 01), matching earlier entries (suffix
 * Pre01), totals, eight sumDays counters, review status and the year and month. It is a plain data
 * holder whose fields are scattered between the accessors and set one by one by callers. The
 * numeric fields are boxed Double or Long, so they stay null until set.
 */
package com.norvivo.wangxf.model;

public class ModelTime {

	/*
	 * 工作时间信息数据
	 */
	private String workStatusName01;
	private String startTime;
	private String endTime;
	private String startTime01;
	private String endTime01;
	private String jxTypeName01;
	private String month;
	private String year;

	private String workStatusId01;

	/**
	 * Boxed Double, so it is null until set. Unboxing the getter's result into a primitive double
	 * then throws NullPointerException.
	 */
	private Double workTimes01;

	/**
	 * Unlike jbTimePre01 and jbTimeSum, which are Double, this is a String, so comparing or adding
	 * them requires parsing it first.
	 */
	private String jbTime01;

	private String startTimePre01;
	private String endTimePre01;

	private String jxTypeNamePre01;
	private Double workTimesPre01;
	private String workDays;

	public String getWorkDays() {
		return workDays;
	}

	public void setWorkDays(String workDays) {
		this.workDays = workDays;
	}

	/**
	 * Returns allDays, which is declared further down. Java resolves fields anywhere in the class
	 * body, so declaration order has no effect here.
	 */
	public String getAllDays() {
		return allDays;
	}

	public void setAllDays(String allDays) {
		this.allDays = allDays;
	}

	/**
	 * Earlier counterpart of jbTime01, but typed Double, so it can be null and arithmetic with it
	 * needs a null check.
	 */
	private Double jbTimePre01;
	/**
	 * Long rather than long, so an unset record reports null instead of 0.
	 */
	private Long userWorkId;
	private String shStatus;

	public String getShStatus() {
		return shStatus;
	}

	public void setShStatus(String shStatus) {
		this.shStatus = shStatus;
	}

	private String allDays;

	public Long getUserWorkId() {
		return userWorkId;
	}

	public void setUserWorkId(Long userWorkId) {
		this.userWorkId = userWorkId;
	}

	/**
	 * Boxed like the other totals. Callers summing into it must handle null before unboxing.
	 */
	private Double jbTimeSum;

	public Double getJbTimeSum() {
		return jbTimeSum;
	}

	public void setJbTimeSum(Double jbTimeSum) {
		this.jbTimeSum = jbTimeSum;
	}

	/**
	 * Eight separate string fields rather than an array, so code that walks all of them must call
	 * each of the eight getters by name.
	 */
	private String sumDays1;
	private String sumDays2;
	private String sumDays3;
	private String sumDays4;
	private String sumDays5;
	private String sumDays6;
	private String sumDays7;
	private String sumDays8;

	public String getSumDays1() {
		return sumDays1;
	}

	public void setSumDays1(String sumDays1) {
		this.sumDays1 = sumDays1;
	}

	public String getSumDays2() {
		return sumDays2;
	}

	public void setSumDays2(String sumDays2) {
		this.sumDays2 = sumDays2;
	}

	public String getSumDays3() {
		return sumDays3;
	}

	public void setSumDays3(String sumDays3) {
		this.sumDays3 = sumDays3;
	}

	public String getSumDays4() {
		return sumDays4;
	}

	public void setSumDays4(String sumDays4) {
		this.sumDays4 = sumDays4;
	}

	public String getSumDays5() {
		return sumDays5;
	}

	public void setSumDays5(String sumDays5) {
		this.sumDays5 = sumDays5;
	}

	public String getSumDays6() {
		return sumDays6;
	}

	public void setSumDays6(String sumDays6) {
		this.sumDays6 = sumDays6;
	}

	public String getSumDays7() {
		return sumDays7;
	}

	public void setSumDays7(String sumDays7) {
		this.sumDays7 = sumDays7;
	}

	public String getSumDays8() {
		return sumDays8;
	}

	public void setSumDays8(String sumDays8) {
		this.sumDays8 = sumDays8;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getWorkStatusName01() {
		return workStatusName01;
	}

	public void setWorkStatusName01(String workStatusName01) {
		this.workStatusName01 = workStatusName01;
	}

	public String getStartTime01() {
		return startTime01;
	}

	public void setStartTime01(String startTime01) {
		this.startTime01 = startTime01;
	}

	public String getEndTime01() {
		return endTime01;
	}

	public void setEndTime01(String endTime01) {
		this.endTime01 = endTime01;
	}

	public String getJxTypeName01() {
		return jxTypeName01;
	}

	public void setJxTypeName01(String jxTypeName01) {
		this.jxTypeName01 = jxTypeName01;
	}

	public Double getWorkTimes01() {
		return workTimes01;
	}

	public void setWorkTimes01(Double workTimes01) {
		this.workTimes01 = workTimes01;
	}

	public String getStartTimePre01() {
		return startTimePre01;
	}

	public void setStartTimePre01(String startTimePre01) {
		this.startTimePre01 = startTimePre01;
	}

	public String getEndTimePre01() {
		return endTimePre01;
	}

	public void setEndTimePre01(String endTimePre01) {
		this.endTimePre01 = endTimePre01;
	}

	public Double getJbTimePre01() {
		return jbTimePre01;
	}

	public void setJbTimePre01(Double jbTimePre01) {
		this.jbTimePre01 = jbTimePre01;
	}

	public String getJxTypeNamePre01() {
		return jxTypeNamePre01;
	}

	public void setJxTypeNamePre01(String jxTypeNamePre01) {
		this.jxTypeNamePre01 = jxTypeNamePre01;
	}

	public Double getWorkTimesPre01() {
		return workTimesPre01;
	}

	public void setWorkTimesPre01(Double workTimesPre01) {
		this.workTimesPre01 = workTimesPre01;
	}

	/**
	 * Has no Pre01 counterpart, unlike most 01 fields in this class.
	 */
	private String description01;

	public String getDescription01() {
		return description01;
	}

	public void setDescription01(String description01) {
		this.description01 = description01;
	}

	public String getWorkStatusId01() {
		return workStatusId01;
	}

	public void setWorkStatusId01(String workStatusId01) {
		this.workStatusId01 = workStatusId01;
	}

	public String getJbTime01() {
		return jbTime01;
	}

	public void setJbTime01(String jbTime01) {
		this.jbTime01 = jbTime01;
	}

	public String getJxTypeId01() {
		return jxTypeId01;
	}

	public void setJxTypeId01(String jxTypeId01) {
		this.jxTypeId01 = jxTypeId01;
	}

	public String getJxTypeIdPre01() {
		return jxTypeIdPre01;
	}

	public void setJxTypeIdPre01(String jxTypeIdPre01) {
		this.jxTypeIdPre01 = jxTypeIdPre01;
	}

	/**
	 * Declared after its accessors above, which is legal in Java. Together with jxTypeIdPre01, it
	 * holds the id part of the performance type whose names sit in jxTypeName01 and
	 * jxTypeNamePre01.
	 */
	private String jxTypeId01;

	private String jxTypeIdPre01;

	/**
	 * Year and month are kept as strings, so ordering or date arithmetic needs parsing, and "3"
	 * and "03" compare as different values.
	 */
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
