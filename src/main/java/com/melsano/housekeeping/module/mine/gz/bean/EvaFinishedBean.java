/*
 * Holds one finished evaluation record as twelve strings, with a getter and a setter for each.
 * EvaFinishedListViewAdapter reads the avatar, server name, rank and parent names, unit price,
 * price type and add time from it to fill a row.
 */
package com.melsano.housekeeping.module.mine.gz.bean;

public class EvaFinishedBean {
	/**
	 * Field names keep leading capitals. Prices and times are strings, so the adapter concatenates
	 * them with no number or date formatting.
	 */
	private String Avatar;
	private String AddTime;
	private String OrderNumber;
	private String ServerName;
	private String RankName;
	private String ParentName;
	private String DateFrom;
	private String DateTo;
	/**
	 * When shown, UnitPrice is joined directly to PriceType, with no separator between them.
	 */
	private String UnitPrice; 
	private String ID;
	private String PriceType;
	private String State;
	
	public String getID() {
		return ID;
	}
	
	public String getOrderNumber() {
		return OrderNumber;
	}
	
	public String getAddTime() {
		return AddTime;
	}

	public String getAvatar() {
		return Avatar;
	}

	public String getServerName() {
		return ServerName;
	}

	public String getRankName() {
		return RankName;
	}

	public String getParentName() {
		return ParentName;
	}

	public String getDateFrom() {
		return DateFrom;
	}

	public String getDateTo() {
		return DateTo;
	}


	public String getUnitPrice() {
		return UnitPrice;
	}

	public String getPriceType() {
		return PriceType;
	}

	public String getState() {
		return State;
	}

	public void setID(String iD) {
		// The parameter iD differs from the field ID only in case, so the field can be assigned
		// without this.
		ID = iD;
	}



	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public void setServerName(String serverName) {
		ServerName = serverName;
	}

	public void setRankName(String rankName) {
		RankName = rankName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}

	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}

	public void setPriceType(String priceType) {
		PriceType = priceType;
	}

	public void setState(String state) {
		State = state;
	}
}
