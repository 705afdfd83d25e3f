/*
 * Holds one coupon as seven String fields, each with a plain getter and setter, and implements
 * Serializable so the whole object can go into an Intent extra or a Bundle.
 */
package com.melsano.housekeeping.module.mine.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields breaks reading previously serialized copies.
 */
public class CouponBean implements Serializable{
	private String CouponCode; //优惠码
	/**
	 * The amount is a raw string, so any comparison with Min needs parsing first.
	 */
	private String Money; //金额
	private String Min;
	private String DateFrom; //开始日期
	private String DateTo; //结束日期
	private String UseArea; //使用区域
	private String Type; //种类
	public String getCouponCode() {
		return CouponCode;
	}
	public String getMoney() {
		return Money;
	}
	public String getMin() {
		return Min;
	}
	public String getDateFrom() {
		return DateFrom;
	}
	public String getDateTo() {
		return DateTo;
	}
	public String getUseArea() {
		return UseArea;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public void setMin(String min) {
		Min = min;
	}
	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}
	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}
	public void setUseArea(String useArea) {
		UseArea = useArea;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}

	
	
}
