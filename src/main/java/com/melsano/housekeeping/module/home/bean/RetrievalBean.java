/*
 * Holds one filter option as an ID and a display name, both set once in the constructor.
 */
package com.melsano.housekeeping.module.home.bean;

/**
 * 筛选弹窗中的一项
 */
public class RetrievalBean {
	private String ID;
	private String Name;

	public RetrievalBean(String iD, String name) {
		ID = iD;
		Name = name;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
