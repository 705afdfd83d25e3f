/*
 * Holds the summary shown at the top of a worker's detail, such as rank, station, average score
 * and price, all as strings. It is Serializable, so it can travel as an Intent extra.
 */
package com.melsano.housekeeping.bean;

import java.io.Serializable;

/**
 * 阿姨详情：头部信息
 */
public class HeadBean implements Serializable {
	private String Name;
	private String Code;
	private String RankName;
	private String StationID;
	private String StationName;
	private String AVGScore;
	private String ServicePrice;
	private String PriceType;
	private String Avatar;

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	public String getRankName() {
		return RankName;
	}

	public String getStationID() {
		return StationID;
	}

	public String getStationName() {
		return StationName;
	}

	public String getAVGScore() {
		return AVGScore;
	}

	public String getServicePrice() {
		return ServicePrice;
	}

	public String getPriceType() {
		return PriceType;
	}

	public String getAvatar() {
		return Avatar;
	}
}
