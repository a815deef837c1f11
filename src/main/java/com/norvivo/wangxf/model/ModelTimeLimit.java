package com.norvivo.wangxf.model;

/**
 * The year and month range read by TimeLimitXMLHandler, kept as strings.
 */
public class ModelTimeLimit {

	private String maxYear;
	private String maxMonth;
	private String minYear;
	private String minMonth;

	public String getMaxYear() {
		return maxYear;
	}

	public void setMaxYear(String maxYear) {
		this.maxYear = maxYear;
	}

	public String getMaxMonth() {
		return maxMonth;
	}

	public void setMaxMonth(String maxMonth) {
		this.maxMonth = maxMonth;
	}

	public String getMinYear() {
		return minYear;
	}

	public void setMinYear(String minYear) {
		this.minYear = minYear;
	}

	public String getMinMonth() {
		return minMonth;
	}

	public void setMinMonth(String minMonth) {
		this.minMonth = minMonth;
	}

}
