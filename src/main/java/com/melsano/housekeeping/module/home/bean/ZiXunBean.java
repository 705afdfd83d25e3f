/*
 * Holds one item's id, title, small picture path, author, update time and read count, all kept as
 * unparsed strings with plain getters and setters and no validation.
 */
package com.melsano.housekeeping.module.home.bean;

public class ZiXunBean {
	private String ID;
	private String Title;
	private String SmallPicPath;
	private String Author;
	private String UpdateTime;
	private String ReadNum;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSmallPicPath() {
		return SmallPicPath;
	}

	public void setSmallPicPath(String smallPicPath) {
		SmallPicPath = smallPicPath;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}

}
