/*
 * Holds one release record as String fields, with a getter and setter for each, and
 * AyiReleaseAdapter reads it to fill a row. Values arrive and leave as text, so nothing checks
 * that times, prices or state codes are well formed.
 */
package com.melsano.housekeeping.module.mine.ayi.bean;

/**
 * With no declared constructor, every field starts null and prints as "null" if the adapter joins
 * it.
 */
public class AyiReleaseBean {
	/**
	 * Appended by the adapter right after "服务时间：周", with no check of its format.
	 */
	private String ServiceDate;
	private String ServicePrice;
	/**
	 * Shown as it is in tv_update_time.
	 */
	private String UpdateTime;
	/**
	 * AuditState and AuditStateName come as a code and label pair, and so do State and StateName;
	 * the adapter shows only AuditStateName.
	 */
	private String AuditStateName;
	private String ServiceTypeName;
	private String ServiceTimeFrom;
	private String StateName;
	/**
	 * Station alone fills the job text, unlike the order bean, which joins a rank name and a
	 * station name.
	 */
	private String Station;
	private String State;
	private String PriceType;
	/**
	 * Shown after the "服务区域：" label as one string.
	 */
	private String Address;
	private String ID;
	private String AuditState;
	private String Remark;
	/**
	 * Joined after ServiceTimeFrom with "-", so "9:00" and "12:00" show as "9:00-12:00".
	 */
	private String ServiceTimeTo;
	public String getServiceDate() {
		return ServiceDate;
	}
	public String getServicePrice() {
		return ServicePrice;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public String getAuditStateName() {
		return AuditStateName;
	}
	public String getServiceTypeName() {
		return ServiceTypeName;
	}
	public String getServiceTimeFrom() {
		return ServiceTimeFrom;
	}
	public String getStateName() {
		return StateName;
	}
	public String getStation() {
		return Station;
	}
	public String getState() {
		return State;
	}
	public String getPriceType() {
		return PriceType;
	}
	public String getAddress() {
		return Address;
	}
	public String getID() {
		return ID;
	}
	public String getAuditState() {
		return AuditState;
	}
	public String getRemark() {
		return Remark;
	}
	public String getServiceTimeTo() {
		return ServiceTimeTo;
	}
	public void setServiceDate(String serviceDate) {
		ServiceDate = serviceDate;
	}
	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public void setAuditStateName(String auditStateName) {
		AuditStateName = auditStateName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}
	public void setServiceTimeFrom(String serviceTimeFrom) {
		ServiceTimeFrom = serviceTimeFrom;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public void setStation(String station) {
		Station = station;
	}
	public void setState(String state) {
		State = state;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setAuditState(String auditState) {
		AuditState = auditState;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setServiceTimeTo(String serviceTimeTo) {
		ServiceTimeTo = serviceTimeTo;
	}
	
	

}
