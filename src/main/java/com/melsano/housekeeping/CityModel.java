/*
 * Holds one node of the province, city and district tree: a name, a code and a child list. The
 * child list starts empty and is never null, so a parser can add to it directly.
 */
package com.melsano.housekeeping;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县：名称、编码和下级列表
 */
public class CityModel {
	private String name;
	private String no;
	private List<CityModel> list = new ArrayList<CityModel>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public List<CityModel> getList() {
		return list;
	}
}
