package com.norvivo.wangxf.model;

/**
 * The year and month range read by TimeLimitXMLHandler, kept as strings.
 */
public class ModelTimeLimit {

	private String maxYear;
	private String maxMonth;
	private String minYear;
	private String minMonth;

	public void setMaxYear(String maxYear) {
		this.maxYear = maxYear;
	}

	public void setMaxMonth(String maxMonth) {
		this.maxMonth = maxMonth;
	}

	public void setMinYear(String minYear) {
		this.minYear = minYear;
	}

	public void setMinMonth(String minMonth) {
		this.minMonth = minMonth;
	}

}
