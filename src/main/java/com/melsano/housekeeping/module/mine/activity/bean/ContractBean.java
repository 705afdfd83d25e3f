/*
 * Plain holder for one contract record: eleven String fields, each with a getter and setter that
 * store and return the value unchanged, with no checks or conversion.
 */
package com.melsano.housekeeping.module.mine.activity.bean;

/**
 * Unlike CouponBean, this class doesn't implement Serializable, so it can't be passed as a
 * Serializable extra.
 */
public class ContractBean {

	private String ID;
	private String Name;
	private String StationName;
	private String RankName;
	/**
	 * The price and its type are kept as raw strings; any number formatting or arithmetic is left
	 * to the caller.
	 */
	private String UnitPrice;
	private String PriceType;
	private String Avatar;
	private String State;
	/**
	 * Both dates are plain strings in whatever format the data came in; no parsing or ordering
	 * check happens here.
	 */
	private String DateFrom;
	private String DateTo;
	private String OrderNumber;


	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getStationName() {
		return StationName;
	}
	public String getRankName() {
		return RankName;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}
	public String getPriceType() {
		return PriceType;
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
	public void setName(String name) {
		Name = name;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setRankName(String rankName) {
		RankName = rankName;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public void setState(String state) {
		State = state;
	}

	public String getDateFrom() {
		return DateFrom;
	}
	public String getDateTo() {
		return DateTo;
	}
	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}
	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	

}
