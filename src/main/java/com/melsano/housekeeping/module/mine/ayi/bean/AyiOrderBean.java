/*
 * Holds one order record as plain String fields, with a getter and setter for each;
 * AyiOrderAdapter reads it to build a row's text. Nothing here checks or converts values, so
 * prices, day counts, dates and times stay as strings and are joined as they are.
 */
package com.melsano.housekeeping.module.mine.ayi.bean;

/**
 * No constructor is declared, so the default one leaves every field null until its setter runs.
 */
public class AyiOrderBean {
	private String ID;
	/**
	 * Shown with PriceType appended directly after it, so any unit or separator must be in one of
	 * the two strings.
	 */
	private String ServicePrice;
	private String PriceType;
	private String Other;
	/**
	 * Shown after RankName with no space between them.
	 */
	private String StationName;
	private String RankName;
	/**
	 * Time fills the release-time text of the row as it is.
	 */
	private String Time;
	/**
	 * Kept as text and placed inside "一周工作 ...天" by the adapter, so a null here prints "null" in
	 * the row.
	 */
	private String WorkDays;
	private String ServiceTypeName;
	private String City;   //地址
	private String Area; //地址
	/**
	 * DateFrom and DateTo, like ServiceTimeFrom and ServiceTimeTo, are shown joined by "-";
	 * "08:00" and "17:00" give "08:00-17:00".
	 */
	private String DateFrom;
	private String DateTo;
	private String ServiceTimeFrom;
	private String ServiceTimeTo;
	private String Name;
	private String Avatar;
	private String State;
	/**
	 * NeedID is kept apart from ID; its getter and setter come after the others, and the grab-order
	 * list passes it on when a row is opened.
	 */
	private String NeedID;
	public String getID() {
		return ID;
	}
	public String getServicePrice() {
		return ServicePrice;
	}
	public String getPriceType() {
		return PriceType;
	}
	public String getOther() {
		return Other;
	}
	public String getStationName() {
		return StationName;
	}
	public String getRankName() {
		return RankName;
	}
	public String getTime() {
		return Time;
	}
	public String getWorkDays() {
		return WorkDays;
	}
	public String getServiceTypeName() {
		return ServiceTypeName;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public String getDateFrom() {
		return DateFrom;
	}
	public String getDateTo() {
		return DateTo;
	}
	public String getServiceTimeFrom() {
		return ServiceTimeFrom;
	}
	public String getServiceTimeTo() {
		return ServiceTimeTo;
	}
	public String getName() {
		return Name;
	}
	public String getAvatar() {
		return Avatar;
	}
	public String getState() {
		return State;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setOther(String other) {
		Other = other;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setRankName(String rankName) {
		RankName = rankName;
	}
	public void setTime(String time) {
		Time = time;
	}
	public void setWorkDays(String workDays) {
		WorkDays = workDays;
	}
	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setArea(String area) {
		Area = area;
	}
	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}
	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}
	public void setServiceTimeFrom(String serviceTimeFrom) {
		ServiceTimeFrom = serviceTimeFrom;
	}
	public void setServiceTimeTo(String serviceTimeTo) {
		ServiceTimeTo = serviceTimeTo;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public void setState(String state) {
		State = state;
	}
	public String getNeedID() {
		return NeedID;
	}
	public void setNeedID(String needID) {
		NeedID = needID;
	}
	
	
	

}
