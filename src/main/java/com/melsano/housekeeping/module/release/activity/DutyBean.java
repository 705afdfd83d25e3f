/*
 * Plain ID and Name pair, readable only through getters.
 */
package com.melsano.housekeeping.module.release.activity;

/**
 * 岗位职责
 */
public class DutyBean {
	private String ID;
	private String Name;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
