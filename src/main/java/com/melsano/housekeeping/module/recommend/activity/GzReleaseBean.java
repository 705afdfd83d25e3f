/*
 * Receives the Detail object of the need-detail response in GzReleaseInfoActivity, where Gson
 * fills it and the getters feed the screen's TextViews one by one. By default Gson matches JSON
 * keys to these field names exactly, so the capitalised names must equal the server's keys. A
 * renamed field simply stays null, with no error. Every field is a String and is shown as
 * delivered, with no parsing or validation, so any null reaches the screen through string
 * concatenation.
 */
package com.melsano.housekeeping.module.recommend.activity;

public class GzReleaseBean {
	/**
	 * After loading, ID replaces the activity's needID, and that value is what the submit request
	 * sends as txtNeedID.
	 */
	private String ID;
	private String Name;
	/**
	 * Sex is the only value the activity inspects rather than just displays. It is trimmed, then 男
	 * and 女 map to an honorific and any other value to nothing.
	 */
	private String Sex;
	private String UserID;
	private String RankName;
	private String StationName;
	/**
	 * ServiceType feeds tv_server. Where GzFabuBean and OrderInfoBean have ServiceTypeName, this
	 * class has ServiceType, so the JSON key must be ServiceType.
	 */
	private String ServiceType;
	private String WorkDays;
	private String ServiceTimeFrom;
	private String ServiceTimeTo;
	/**
	 * ServicePrice and PriceType are joined with one space for the salary line, e.g. 80 and a
	 * per-hour type give 80 followed by a space and that type.
	 */
	private String ServicePrice;
	private String PriceType;
	private String Province;
	private String City;
	private String Area;
	private String ClearArea;
	private String NeedShopping;
	/**
	 * YearFrom and YearTo are joined with a hyphen for the age line. A missing end becomes the
	 * text null, so 25 and no YearTo shows as 25-null.
	 */
	private String YearFrom;
	private String YearTo;
	private String Education;
	private String Other;
	private String DateFrom;
	private String DateTo;
	private String Cook;
	private String Look;
	/**
	 * native in lower case is a reserved word in Java, so the field keeps the capital N and the
	 * setter's parameter is named native1.
	 */
	private String Native;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getID() {
		return ID;
	}
	public String getUserID() {
		return UserID;
	}
	public String getRankName() {
		return RankName;
	}
	public String getStationName() {
		return StationName;
	}
	public String getServiceType() {
		return ServiceType;
	}
	public String getWorkDays() {
		return WorkDays;
	}
	public String getServiceTimeFrom() {
		return ServiceTimeFrom;
	}
	public String getServiceTimeTo() {
		return ServiceTimeTo;
	}
	public String getServicePrice() {
		return ServicePrice;
	}
	public String getPriceType() {
		return PriceType;
	}
	public String getProvince() {
		return Province;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public String getClearArea() {
		return ClearArea;
	}
	public String getNeedShopping() {
		return NeedShopping;
	}
	public String getYearFrom() {
		return YearFrom;
	}
	public String getYearTo() {
		return YearTo;
	}
	public String getEducation() {
		return Education;
	}
	public String getOther() {
		return Other;
	}
	public String getDateFrom() {
		return DateFrom;
	}
	public String getDateTo() {
		return DateTo;
	}
	public String getCook() {
		return Cook;
	}
	public String getLook() {
		return Look;
	}
	public String getNative() {
		return Native;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setRankName(String rankName) {
		RankName = rankName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}
	public void setWorkDays(String workDays) {
		WorkDays = workDays;
	}
	public void setServiceTimeFrom(String serviceTimeFrom) {
		ServiceTimeFrom = serviceTimeFrom;
	}
	public void setServiceTimeTo(String serviceTimeTo) {
		ServiceTimeTo = serviceTimeTo;
	}
	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setArea(String area) {
		Area = area;
	}
	public void setClearArea(String clearArea) {
		ClearArea = clearArea;
	}
	public void setNeedShopping(String needShopping) {
		NeedShopping = needShopping;
	}
	public void setYearFrom(String yearFrom) {
		YearFrom = yearFrom;
	}
	public void setYearTo(String yearTo) {
		YearTo = yearTo;
	}
	public void setEducation(String education) {
		Education = education;
	}
	public void setOther(String other) {
		Other = other;
	}
	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}
	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}
	public void setCook(String cook) {
		Cook = cook;
	}
	public void setLook(String look) {
		Look = look;
	}
	public void setNative(String native1) {
		Native = native1;
	}
	
}
