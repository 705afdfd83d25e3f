/*
 * Holds a worker's qualifications and service terms as text fields with no setters. They are
 * filled by reflection from keys that match the field names.
 */
package com.melsano.housekeeping.bean;

/**
 * 阿姨详情：详细信息，ServiceDate为"1,3,5"形式的星期
 */
public class DetailBean {
	private String Credential;
	private String WorkingYears;
	private String CanLive;
	private String Language;
	private String Driver;
	private String Cycle;
	private String ServiceType;
	private String ServiceDate;
	private String ServiceTimeFrom;
	private String ServiceTimeTo;

	public String getCredential() {
		return Credential;
	}

	public String getWorkingYears() {
		return WorkingYears;
	}

	public String getCanLive() {
		return CanLive;
	}

	public String getLanguage() {
		return Language;
	}

	public String getDriver() {
		return Driver;
	}

	public String getCycle() {
		return Cycle;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public String getServiceDate() {
		return ServiceDate;
	}

	/**
	 * Returns ServiceTimeFrom, the start of the service hours; getServiceTimeTo gives the end.
	 */
	public String getServiceTimeForm() {
		return ServiceTimeFrom;
	}

	public String getServiceTimeTo() {
		return ServiceTimeTo;
	}
}
