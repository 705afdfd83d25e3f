/*
 * Holds one posted listing as strings: ID and UserID, months and working days, price and price
 * type, date and daily time ranges, service type, city and area, name, a year range, free text,
 * station and rank, and a distance and a time. There is no logic. Every getter and setter stores
 * or returns the value unchanged, and any field never set reads as null. Each field keeps the
 * capitalised form of its name except distance.
 */
package com.melsano.housekeeping.module.recommend.activity;

public class GzFabuBean {
	private String ID;
	private String UserID;
	private String Months;
	private String WorkDays;
	/**
	 * ServicePrice and PriceType are kept apart, as in GzReleaseBean, where the detail screen
	 * joins them with one space. Showing a price therefore needs both values.
	 */
	private String ServicePrice;
	private String PriceType;
	/**
	 * The start and end of each range (dates, service times, years) are separate strings with no
	 * ordering or format check.
	 */
	private String DateFrom;
	private String DateTo;
	private String ServiceTimeFrom;
	private String ServiceTimeTo;
	private String ServiceTypeName;
	private String City;
	private String Area;
	private String Name;
	/**
	 * YearFrom and YearTo are text, so comparing them numerically means parsing first, and parsing
	 * a null or non-numeric value throws.
	 */
	private String YearFrom;
	private String YearTo;
	private String Other;
	private String StationName;
	private String RankName;
	/**
	 * distance is the only lower-case field, so its setter needs this.distance to reach the field.
	 * The other setters differ from their parameter by case alone and assign directly.
	 */
	private String distance;
	private String Time;
	/**
	 * Getters return the stored reference untouched, including null for fields the source never
	 * supplied.
	 */
	public String getID() {
		return ID;
	}
	public String getUserID() {
		return UserID;
	}
	public String getMonths() {
		return Months;
	}
	public String getWorkDays() {
		return WorkDays;
	}
	public String getServicePrice() {
		return ServicePrice;
	}
	public String getPriceType() {
		return PriceType;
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
	public String getServiceTypeName() {
		return ServiceTypeName;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public String getName() {
		return Name;
	}
	public String getYearFrom() {
		return YearFrom;
	}
	public String getYearTo() {
		return YearTo;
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
	public String getDistance() {
		return distance;
	}
	public String getTime() {
		return Time;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setMonths(String months) {
		Months = months;
	}
	public void setWorkDays(String workDays) {
		WorkDays = workDays;
	}
	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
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
	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setArea(String area) {
		Area = area;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setYearFrom(String yearFrom) {
		YearFrom = yearFrom;
	}
	public void setYearTo(String yearTo) {
		YearTo = yearTo;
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
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setTime(String time) {
		Time = time;
	}
	
}
