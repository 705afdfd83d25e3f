/*
 * Holds one work-history entry: a start date, an end date and a description, all read-only text.
 */
package com.melsano.housekeeping.bean;

/**
 * 阿姨详情：工作经历
 */
public class WorkYearsBean {
	private String DateFrom;
	private String DateTo;
	private String Content;

	public String getDateFrom() {
		return DateFrom;
	}

	public String getDateTo() {
		return DateTo;
	}

	public String getContent() {
		return Content;
	}
}
