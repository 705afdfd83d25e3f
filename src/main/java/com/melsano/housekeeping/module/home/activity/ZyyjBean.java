/*
 * Holds one worker entry of the paged list reply, with every value kept as a String. The list
 * screen fills a list of these with Gson, which by default matches JSON keys to field names
 * exactly. Keys such as "ID", "AVGScore" and "distance" must therefore keep this spelling and
 * case, and the accessors only read and write the fields.
 */
package com.melsano.housekeeping.module.home.activity;

public class ZyyjBean {

	
	private String ID;//服务提供的标识
	private String Avatar;//照片地址 
	private String Name;//姓名
	private String RankName;//星级


	private String StationName;//所属工种 
	private String ServicePrice;//服务价格 
	private String PriceType;//服务类型 
	private String NativePlace;//籍贯 
	private String Age;//年龄 
	
	private String WorkingYears;//工作年限 
	private String AVGScore;//好评度％

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRankName() {
		return RankName;
	}

	public void setRankName(String rankName) {
		RankName = rankName;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getServicePrice() {
		return ServicePrice;
	}

	public void setServicePrice(String servicePrice) {
		ServicePrice = servicePrice;
	}

	public String getPriceType() {
		return PriceType;
	}

	public void setPriceType(String priceType) {
		PriceType = priceType;
	}

	public String getNativePlace() {
		return NativePlace;
	}

	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getWorkingYears() {
		return WorkingYears;
	}

	public void setWorkingYears(String workingYears) {
		WorkingYears = workingYears;
	}

	public String getAVGScore() {
		return AVGScore;
	}

	public void setAVGScore(String aVGScore) {
		AVGScore = aVGScore;
	}

	public String getGetState() {
		return GetState;
	}

	public void setGetState(String getState) {
		GetState = getState;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Declared after the accessors; field position does not affect Gson's key matching, and
	 * distance is the only field starting in lower case.
	 */
	private String GetState;//接单状态 
	private String distance;//距离
}
