/*
 * Holds one released service posting as fourteen strings, each with a getter and a setter.
 * ReleaseAdapter reads most of them to build a row: it joins rank with station and price with the
 * price type name, and shows the from and to ends of the service time and date ranges.
 */
package com.melsano.housekeeping.module.mine.gz.bean;

public class MineGzReleaseBean {

	private String ID; 
	private String StationName;
	private String RankName;
	private String ServicePrice;
	private String PriceTypeName;
	private String ServiceTypeName;
	/**
	 * WorkDays is a string, and the adapter prints it inside a days-per-week label exactly as
	 * stored.
	 */
	private String WorkDays;
	private String DateFrom;
	private String DateTo;
	/**
	 * ServiceTimeFrom and ServiceTimeTo are shown as one from-to pair; DateFrom and DateTo form
	 * another.
	 */
	private String ServiceTimeFrom;
	private String ServiceTimeTo;
	/**
	 * UpdateTime is the value shown under the release-time label.
	 */
	private String UpdateTime; 
	/**
	 * StateName and AuditStateName are stored separately, and the row's state text uses
	 * AuditStateName.
	 */
	private String StateName;
	private String AuditStateName;

	public String getID() {
		return ID;
	}

	public String getStationName() {
		return StationName;
	}

	public String getRankName() {
		return RankName;
	}

	public String getServicePrice() {
		return ServicePrice;
	}

	public String getPriceTypeName() {
		return PriceTypeName;
	}

	public String getServiceTypeName() {
		return ServiceTypeName;
	}

	public String getWorkDays() {
		return WorkDays;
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

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public void setRankName(String rankName) {
		RankName = rankName;
	}

	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}

	public void setPriceTypeName(String priceTypeName) {
		PriceTypeName = priceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}

	public void setWorkDays(String workDays) {
		WorkDays = workDays;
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

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getAuditStateName() {
		return AuditStateName;
	}

	public void setAuditStateName(String auditStateName) {
		AuditStateName = auditStateName;
	}

}
