/*
 * Holds one server entry as three strings: a service UID, an avatar value and a name, each with a
 * plain getter and setter and each null until set.
 */
package com.melsano.housekeeping.module.mine.gz.bean;

public class ServerBean {
	private String ServiceUID;
	private String Avatar;
	private String Name;
	public String getServiceUID() {
		return ServiceUID;
	}
	public String getAvatar() {
		return Avatar;
	}
	public String getName() {
		return Name;
	}
	public void setServiceUID(String serviceUID) {
		ServiceUID = serviceUID;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
