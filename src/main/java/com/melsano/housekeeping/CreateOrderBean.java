/*
 * Holds references to the TextView widgets of an order form, one per order field plus an order
 * number, so a screen can pass them around as one object. Each field has a plain getter and setter
 * with no checks. It keeps the widgets themselves rather than their text, so a caller reading a
 * value must call getText on the returned view at that moment.
 */
package com.melsano.housekeeping;

import android.widget.TextView;

/**
 * 下单Bean
 */
public class CreateOrderBean {

	/**
	 * 用户ID
	 */
	private TextView txtUserID;
	/**
	 * 地址ID
	 */
	private TextView txtAddressID;
	/**
	 * 保姆ID
	 */
	private TextView txtProvideID;
	/**
	 * 开始日期
	 */
	private TextView txtServiceDateFrom;
	/**
	 * 结束日期
	 */
	private TextView txtServiceDateTo;
	/**
	 * 单次时间（多少天）
	 */
	private TextView txtDays;
	/**
	 * 开始时间
	 */
	private TextView txtStartTime;
	/**
	 * 结束时间
	 */
	private TextView txtEndTime;
	/**
	 * 打扫面积
	 */
	private TextView txtClearArea;
	/**
	 * 做饭时间
	 */
	private TextView txtCookTime;
	/**
	 * 购物和采买
	 */
	private TextView txtNeedShopping;
	/**
	 * 有无宠物（照顾老人、小孩、认为其他）
	 */
	private TextView txtLookAfter;
	/**
	 * 其他
	 */
	private TextView txtOther;
	/**
	 * 人数
	 */
	private TextView txtCount;
	/**
	 * 优惠码
	 */
	private TextView txtCouponCode;
	
	/**
	 * Order number view, stored and exposed the same way as the fields above.
	 */
	private TextView orderNumber;

	/**
	 * Getters hand back the stored view itself, so callers read or change the live widget; each
	 * returns null until its setter has run.
	 */
	public TextView getOrderNumber() {
		return orderNumber;
	}

	public TextView getTxtUserID() {
		return txtUserID;
	}

	public TextView getTxtAddressID() {
		return txtAddressID;
	}

	public TextView getTxtProvideID() {
		return txtProvideID;
	}

	public TextView getTxtServiceDateFrom() {
		return txtServiceDateFrom;
	}

	public TextView getTxtServiceDateTo() {
		return txtServiceDateTo;
	}

	public TextView getTxtDays() {
		return txtDays;
	}

	public TextView getTxtStartTime() {
		return txtStartTime;
	}

	public TextView getTxtEndTime() {
		return txtEndTime;
	}

	public TextView getTxtClearArea() {
		return txtClearArea;
	}

	public TextView getTxtCookTime() {
		return txtCookTime;
	}

	public TextView getTxtNeedShopping() {
		return txtNeedShopping;
	}

	public TextView getTxtLookAfter() {
		return txtLookAfter;
	}

	public TextView getTxtOther() {
		return txtOther;
	}

	public TextView getTxtCount() {
		return txtCount;
	}

	public TextView getTxtCouponCode() {
		return txtCouponCode;
	}

	/**
	 * Setters store the reference unchanged with no null check, so passing null clears the field
	 * and one view may be stored in several fields.
	 */
	public void setOrderNumber(TextView orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setTxtUserID(TextView txtUserID) {
		this.txtUserID = txtUserID;
	}

	public void setTxtAddressID(TextView txtAddressID) {
		this.txtAddressID = txtAddressID;
	}

	public void setTxtProvideID(TextView txtProvideID) {
		this.txtProvideID = txtProvideID;
	}

	public void setTxtServiceDateFrom(TextView txtServiceDateFrom) {
		this.txtServiceDateFrom = txtServiceDateFrom;
	}

	public void setTxtServiceDateTo(TextView txtServiceDateTo) {
		this.txtServiceDateTo = txtServiceDateTo;
	}

	public void setTxtDays(TextView txtDays) {
		this.txtDays = txtDays;
	}

	public void setTxtStartTime(TextView txtStartTime) {
		this.txtStartTime = txtStartTime;
	}

	public void setTxtEndTime(TextView txtEndTime) {
		this.txtEndTime = txtEndTime;
	}

	public void setTxtClearArea(TextView txtClearArea) {
		this.txtClearArea = txtClearArea;
	}

	public void setTxtCookTime(TextView txtCookTime) {
		this.txtCookTime = txtCookTime;
	}

	public void setTxtNeedShopping(TextView txtNeedShopping) {
		this.txtNeedShopping = txtNeedShopping;
	}

	public void setTxtLookAfter(TextView txtLookAfter) {
		this.txtLookAfter = txtLookAfter;
	}

	public void setTxtOther(TextView txtOther) {
		this.txtOther = txtOther;
	}

	public void setTxtCount(TextView txtCount) {
		this.txtCount = txtCount;
	}

	public void setTxtCouponCode(TextView txtCouponCode) {
		this.txtCouponCode = txtCouponCode;
	}

}
