/*
 * Mutable ID and Name pair whose toString returns Name, so widgets that print items through
 * toString show the name.
 */
package com.melsano.housekeeping.module.release.activity;

/**
 * gz_release_data.xml 中的一项，或服务等级
 */
public class WholeBean {
	private String ID;
	private String Name;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return Name;
	}
}
