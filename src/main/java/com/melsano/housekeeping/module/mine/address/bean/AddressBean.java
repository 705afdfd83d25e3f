/*
 * Carries one address, with contact name, mobile, region names and their codes, and the street
 * line, through getters only. The single mutator is setAll.
 */
package com.melsano.housekeeping.module.mine.address.bean;

import java.io.Serializable;

/**
 * 收货/服务地址，字段名与接口返回的json一致
 */
public class AddressBean implements Serializable {
	private String ID;
	private String Name;
	private String Mobile;
	private String Province;
	private String City;
	private String Area;
	private String Address;
	private String ProNo;
	private String CityNo;
	private String AreaNo;

	public String getID() {
		return ID;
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

	public String getAddress() {
		return Address;
	}

	public String getProNo() {
		return ProNo;
	}

	public String getCityNo() {
		return CityNo;
	}

	public String getAreaNo() {
		return AreaNo;
	}

	/**
	 * Copies all ten fields by reference from bean into this object, so any code holding this
	 * instance sees the new values. A null bean throws NullPointerException.
	 */
	public void setAll(AddressBean bean) {
		ID = bean.ID;
		Name = bean.Name;
		Mobile = bean.Mobile;
		Province = bean.Province;
		City = bean.City;
		Area = bean.Area;
		Address = bean.Address;
		ProNo = bean.ProNo;
		CityNo = bean.CityNo;
		AreaNo = bean.AreaNo;
	}
}
