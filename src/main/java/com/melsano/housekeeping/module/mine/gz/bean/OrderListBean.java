/*
 * Holds the summary of one order for a list row: ID and order number, the server's name, avatar,
 * rank and station, unit and current price with price type, count, and the state both as a code
 * and as a display name. Each field is a String with a plain getter and setter, no validation is
 * done, and unset fields read as null.
 */
package com.melsano.housekeeping.module.mine.gz.bean;

/**
 * Unlike OrderInfoBean this class does not implement Serializable, so its instances cannot go
 * through Java serialization as they are.
 */
public class OrderListBean {
	private String ID;
	private String OrderNumber;
	private String ServerName;
	private String UnitPrice;
	private String PriceType;
	/**
	 * CurrentPrice is not computed from UnitPrice and Count here; each arrives through its own
	 * setter.
	 */
	private String CurrentPrice;
	/**
	 * State and StateName are set separately, and nothing keeps the display name in step with the
	 * code.
	 */
	private String State;
	private String StateName;
	private String RankName;
	private String StationName;
	private String ServerAvatar;
	private String Count;
	public String getID() {
		return ID;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public String getServerName() {
		return ServerName;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public String getPriceType() {
		return PriceType;
	}
	public String getCurrentPrice() {
		return CurrentPrice;
	}
	public String getState() {
		return State;
	}
	public String getStateName() {
		return StateName;
	}
	public String getRankName() {
		return RankName;
	}
	public String getStationName() {
		return StationName;
	}
	public String getServerAvatar() {
		return ServerAvatar;
	}
	public String getCount() {
		return Count;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public void setServerName(String serverName) {
		ServerName = serverName;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setCurrentPrice(String currentPrice) {
		CurrentPrice = currentPrice;
	}
	public void setState(String state) {
		State = state;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public void setRankName(String rankName) {
		RankName = rankName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setServerAvatar(String serverAvatar) {
		ServerAvatar = serverAvatar;
	}
	public void setCount(String count) {
		Count = count;
	}
	
}
