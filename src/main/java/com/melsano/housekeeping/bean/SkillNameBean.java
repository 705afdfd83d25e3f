/*
 * Holds one skill name plus display flags for the skill list.
 */
package com.melsano.housekeeping.bean;

/**
 * 阿姨详情：一项技能；tag和head标记每类技能的第一项及其类名
 */
public class SkillNameBean {
	private String Name;
	/**
	 * Marked transient, so Java serialization and Gson's default settings skip it; it is set only
	 * through its setter.
	 */
	private transient boolean tag;
	private transient String head;

	public String getName() {
		return Name;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
