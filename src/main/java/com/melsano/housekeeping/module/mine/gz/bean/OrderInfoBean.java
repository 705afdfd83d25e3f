/*
 * Holds the full detail of one order as plain strings: a name and mobile, an address split into
 * province, city, area and service address, the server's name and mobile, station and rank, age,
 * the ClearArea, Cook, Look and NeedShopping values, date and daily time ranges, service type and
 * days, a price breakdown, timestamps, state and remark. There is no logic. Each getter returns
 * its field as stored, and each setter replaces it with no parsing, trimming or validation. Every
 * field is a String, prices and counts included, so callers convert them and must handle null,
 * which any field holds until its setter runs.
 */
package com.melsano.housekeeping.module.mine.gz.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or renaming a field changes that value, and instances serialized before the
 * change no longer deserialize.
 */
public class OrderInfoBean implements Serializable {
    private String ID;
    private String OrderNumber;
	private String Name;
    private String Mobile;
    private String Province;
	private String City;
	private String Area;
	private String ServiceAddress;
	private String ServerName;
	private String ServerMobile;
	private String StationName;
	private String RankName;
	private String Age;
	private String ClearArea;
	/**
	 * Cook, Look and NeedShopping are strings, not booleans, so whatever text was set comes back
	 * unchanged and callers decide what counts as yes.
	 */
	private String Cook;
	private String Look;
	private String NeedShopping;
	/**
	 * DateFrom/DateTo and ServiceTimeFrom/ServiceTimeTo are independent strings. Nothing checks
	 * that a start comes before its end or that they share a format.
	 */
	private String DateFrom;
	private String DateTo;
	private String ServiceTypeName;
	private String ServiceDays;
	private String ServiceTimeFrom;
	private String ServiceTimeTo;
	/**
	 * UnitPrice, OriginalPrice, Coupon, Discount, CurrentPrice and EarnestMoney are stored
	 * separately. Nothing here derives CurrentPrice from the others or checks that they agree, so
	 * changing one through its setter leaves the rest as they were.
	 */
	private String UnitPrice;
	private String PriceType;
	private String Other;
	/**
	 * Count is text as well. Any arithmetic with UnitPrice must parse both, and parsing throws on
	 * a null or non-numeric value.
	 */
	private String Count;
	private String OriginalPrice;
	private String Coupon;
	private String Discount;
	private String CurrentPrice;
	private String EarnestMoney;
	private String AddTime;
	/**
	 * PayTime stays null until it is set, and nothing ties it to State, so a caller that changes
	 * one must update the other itself.
	 */
	private String PayTime;
	private String State;
	private String Remark;
	/**
	 * Getters hand back the stored reference as is, so a field that was never set reads as null
	 * rather than an empty string.
	 */
	public String getID() {
		return ID;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public String getName() {
		return Name;
	}
	public String getMobile() {
		return Mobile;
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
	public String getServiceAddress() {
		return ServiceAddress;
	}
	public String getServerName() {
		return ServerName;
	}
	public String getServerMobile() {
		return ServerMobile;
	}
	public String getStationName() {
		return StationName;
	}
	public String getRankName() {
		return RankName;
	}
	public String getAge() {
		return Age;
	}
	public String getClearArea() {
		return ClearArea;
	}
	public String getCook() {
		return Cook;
	}
	public String getLook() {
		return Look;
	}
	public String getNeedShopping() {
		return NeedShopping;
	}
	public String getDateFrom() {
		return DateFrom;
	}
	public String getDateTo() {
		return DateTo;
	}
	public String getServiceTypeName() {
		return ServiceTypeName;
	}
	public String getServiceDays() {
		return ServiceDays;
	}
	public String getServiceTimeFrom() {
		return ServiceTimeFrom;
	}
	public String getServiceTimeTo() {
		return ServiceTimeTo;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public String getPriceType() {
		return PriceType;
	}
	public String getOther() {
		return Other;
	}
	public String getCount() {
		return Count;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public String getCoupon() {
		return Coupon;
	}
	public String getDiscount() {
		return Discount;
	}
	public String getCurrentPrice() {
		return CurrentPrice;
	}
	public String getEarnestMoney() {
		return EarnestMoney;
	}
	public String getAddTime() {
		return AddTime;
	}
	public String getPayTime() {
		return PayTime;
	}
	public String getState() {
		return State;
	}
	public String getRemark() {
		return Remark;
	}
	/**
	 * The parameter iD differs from the field ID only by letter case, which Java treats as a
	 * different identifier, so the bare assignment reaches the field without this.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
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
	public void setServiceAddress(String serviceAddress) {
		ServiceAddress = serviceAddress;
	}
	public void setServerName(String serverName) {
		ServerName = serverName;
	}
	public void setServerMobile(String serverMobile) {
		ServerMobile = serverMobile;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setRankName(String rankName) {
		RankName = rankName;
	}
	public void setAge(String age) {
		Age = age;
	}
	public void setClearArea(String clearArea) {
		ClearArea = clearArea;
	}
	public void setCook(String cook) {
		Cook = cook;
	}
	public void setLook(String look) {
		Look = look;
	}
	public void setNeedShopping(String needShopping) {
		NeedShopping = needShopping;
	}
	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}
	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}
	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}
	public void setServiceDays(String serviceDays) {
		ServiceDays = serviceDays;
	}
	public void setServiceTimeFrom(String serviceTimeFrom) {
		ServiceTimeFrom = serviceTimeFrom;
	}
	public void setServiceTimeTo(String serviceTimeTo) {
		ServiceTimeTo = serviceTimeTo;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setOther(String other) {
		Other = other;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public void setCoupon(String coupon) {
		Coupon = coupon;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public void setCurrentPrice(String currentPrice) {
		CurrentPrice = currentPrice;
	}
	public void setEarnestMoney(String earnestMoney) {
		EarnestMoney = earnestMoney;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public void setState(String state) {
		State = state;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	
}
