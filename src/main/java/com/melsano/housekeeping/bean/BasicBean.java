/*
 * Holds the basic personal details of a worker, all as text. There are no setters or constructor,
 * so the fields are set only by reflection, as Gson does when it matches the capitalised field
 * names to JSON keys.
 */
package com.melsano.housekeeping.bean;

/**
 * 阿姨详情：基本信息
 */
public class BasicBean {
	private String Name;
	private String IDCard;
	private String Mobile;
	private String Nation;
	private String Age;
	private String Sex;
	private String NativePlace;
	private String Education;
	private String MaritalStatus;

	public String getName() {
		return Name;
	}

	public String getIDCard() {
		return IDCard;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getNation() {
		return Nation;
	}

	public String getAge() {
		return Age;
	}

	public String getSex() {
		return Sex;
	}

	public String getNativePlace() {
		return NativePlace;
	}

	public String getEducation() {
		return Education;
	}

	public String getMaritalStatus() {
		return MaritalStatus;
	}
}
